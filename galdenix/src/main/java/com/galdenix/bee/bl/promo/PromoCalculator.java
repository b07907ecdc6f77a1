/*
 * Applies, rechecks and undoes promotions on one sale transaction whose state lives in three
 * DataSets: the master row, detail rows addressed by dno, and SalePromo rows. Each SalePromo row
 * links a dno, or no dno for the whole bill, to a promo id, a role S or D and a promo_qty. Public
 * entry points such as checkPromo, reset, removeBonus, addBonus and updateSalePromo call startCalc
 * only when no calculation is running and end it with finishCalc in a finally block, so nested
 * calls leave recalculation to the outermost one. Checking a promo builds per-item quantity maps
 * from detail rows, lets doValidatePromo trim them in place through a fixed chain of S, D and
 * cross-promo checks, and then apply turns the surviving quantities into SalePromo rows and price,
 * discount or bonus changes. The steps pass results to each other through instance and static
 * fields, including the message, the checked-item lists and the bonus dialog flags, so they depend
 * on being called in the order the entry points use.
 */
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
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.galdenix.bee.conf.ConfMgr;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.poin.PoinCalculator;
import com.galdenix.beepos.bl.Unit;
import java.util.Iterator;

/**
 * Decides whether a promo applies to the current sale by trimming quantity maps keyed by item id.
 * The checks change the passed maps in place and fail the promo once the deal map is empty. The
 * list and flag fields carry state from one step to the next, so all checks for one promo must
 * finish before checks for another promo start.
 *
 * Works out, for one promo at a time, which cart items count as condition ("S") and which as
 * reward ("D"). It trims and rewrites the two per-promo quantity maps in place, so callers see the
 * changes.
 *
 * Applies and undoes promotions on a SaleTrans. Detail lines are addressed by dno. SalePromo rows
 * in detail dataset 3 link a dno, a promo id and a role, and role S and role D are reset
 * differently. Entry points start and finish a calculation themselves only when none is already
 * running.
 *
 * Applies and merges promotions on a sale transaction. trxType, msg and the bonus fields are
 * static, so they are shared by all instances. trans, subtotal_normal and updateSaleDnoRelation
 * belong to each instance.
 */
public class PromoCalculator implements PromoConstants, ResourceGetter {

    /**
     * Shared instance handed out by getInstance. The class still has an accessible default
     * constructor, and every static field below is shared between this instance and any other one
     * created directly.
     */
    private static PromoCalculator singleton;

    /**
     * Synchronized so that two threads calling at the same moment cannot both see null and build
     * two instances; no other method in the class takes a lock.
     */
    public synchronized static PromoCalculator getInstance() {
        if (singleton == null) {
            singleton = new PromoCalculator();
        }

        return singleton;
    }

    /**
     * Locale helper behind getResourcesUI, getResourcesBL and getResourcesLib; the BL variant
     * supplies the format strings for every log entry written in this class.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();
    private static final Logger LOGGER = LoggerFactory.getLogger(PromoCalculator.class);

    /**
     * Read once per instance from the registry. It decides whether bonus quantities merge into one
     * row.
     *
     * Read once when the instance is created, so a later change to MERGE_QTY_POS is not seen by
     * this instance.
     *
     * Read from the registry once per instance; setMERGE_QTY replaces it.
     *
     * Read once when the object is built; later registry changes are not seen by this instance.
     */
    private Boolean MERGE_QTY = Reg.getInstance().getValueBoolean(
            "MERGE_QTY_POS");

    /**
     * Price source for every list-price lookup in this class. Each lookup passes currency, item,
     * unit, business partner, channel and a quantity, so a price can depend on how many pieces are
     * counted.
     */
    private final IPriceList iPriceList = IPriceListFactory.getInstance().getIPriceList();

    /**
     * Static switch readable through isActive. No calculation method of this class reads it, so it
     * only carries a state for other code to query.
     */
    private static boolean isactive = false;
    /**
     * Gate for setActive: while it is false, calls to setActive leave isactive as it is.
     */
    private static boolean allowChangeActive = true;

    public static boolean isActive() {
        return isactive;
    }

    /**
     * Has no effect while allowChangeActive is false, and the caller gets no signal that the
     * change was dropped.
     */
    public static void setActive(boolean isactive) {
        if (allowChangeActive) {
            PromoCalculator.isactive = isactive;
        }
    }

    /**
     * Overrides the value read from the registry. calcQtyPrice, getQtyTotalPrice,
     * resetValueReward, splitItem and addBonus read the field on every call, so the new value
     * applies from their next call on.
     */
    public void setMERGE_QTY(Boolean MERGE_QTY) {
        this.MERGE_QTY = MERGE_QTY;
    }

    public static void setAllowChangeActive(boolean allowChangeActive) {
        PromoCalculator.allowChangeActive = allowChangeActive;
    }

    /**
     * Must be called before any other instance method, since all of them read and write the
     * master, detail and SalePromo datasets through this reference.
     */
    public void setTrans(SaleTrans trans) {
        this.trans = trans;
    }
    /**
     * trxType, msg, isCalcSubtotalNormal, isResetBonus and resetBonusPromoId are static, so every
     * PromoCalculator instance shares them.
     *
     * Static fields are shared by every instance of this calculator.
     *
     * Static, so every instance shares this value, and the split logs of all instances use
     * whatever was set last.
     */
    private static String trxType;

    /**
     * The value is passed as the transaction type to every LogHelper call in this class, for all
     * instances.
     */
    public static void setTrxType(String trxType) {
        PromoCalculator.trxType = trxType;
    }

    /**
     * Returns the message left by the most recent step. checkPromo and reset() clear it first
     * through resetValue, so after one of them it describes that run's last outcome.
     */
    public static String getMessage() {
        return msg;
    }
    /**
     * This is static, so it is shared by all instances, and whichever check writes last decides
     * the message.
     *
     * Static, so one message is shared by every instance and holds the last message set by any
     * check.
     *
     * This is static, so every instance and thread shares it. It keeps only the last blocking
     * message written by checkRewardAppliedSyarat.
     *
     * Message calculation.
     */
    private static String msg;
    /**
     * Receives showDialogPromo when a bonus must be chosen or removed by hand, that is from
     * addBonus and removeBonusAuto when isAuto is false. Those paths dereference it, so it has to
     * be set before a promo with such a reward is checked.
     */
    private PromoListener promoListener;

    public void setPromoListener(PromoListener promoListener) {
        this.promoListener = promoListener;
    }
    /**
     * Status of calculation.
     */
    private boolean isStarted = false;

    /**
     * Clears the per-run state so nothing from an earlier run leaks into the next one. Setting
     * initMapQtyAllItem makes the next initMapQtyPerItem rebuild the item counts, and that rebuild
     * also clears the brand and item group maps, which are not touched here. listPromoAutoCalc is
     * kept, because checkPromo compares it with the freshly loaded list.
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
     * Raised by setFlagApplyBonus while addBonus asks the listener to show the bonus dialog, and
     * lowered right after showDialogPromo returns; read through isApplyBonus. Static, so every
     * instance shares it.
     */
    private static Boolean isApplyBonus = false;
    /**
     * flag apabila harus reset bonus dari promoid
     */
    private static Boolean isResetBonus = false;
    /**
     * Promo id for the pending bonus dialog, null when none is pending; read through
     * getApplyBonusPromoid.
     */
    private static Long applyBonusPromoId;
    /**
     * promoid yang akan direset bonus
     */
    private static Long resetBonusPromoId;
    /**
     * Bonus quantity still to be handed out for the pending dialog, set together with
     * listAvailableItemBonus.
     */
    private static BigDecimal bonusQty;
    /**
     * Item ids the pending bonus may be chosen from, without duplicates; set by setFlagApplyBonus
     * and set to null with the other bonus fields.
     */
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

    /**
     * Item with the lowest list price found by setItemCheapest, or null. resetValue clears it, and
     * reset clears it for the bonus deal modes.
     */
    private Long item_id_cheapest;
    /**
     * transaction dataset.
     */
    private SaleTrans trans;
    /**
     * Lowered at the start of each priority, level and minimum-amount check and raised when one of
     * them meets another promo of equal priority on the same item. checkSyarat reads it after
     * checkSyaratItemPriority and checkSyaratWithReward reads it after checkRewardPriority, so
     * each reader sees what the last check that ran wrote.
     */
    private boolean doNextCheckItemAppliedByOtherPromo = false;

    /**
     * Promo ids that PromoHelper reports as eligible for this sale, loaded again by checkPromo on
     * every call. checkTarget rejects any promo not in it, manual ones included, and
     * resetInvalidPromoApplied resets applied promos that dropped out of it.
     */
    private List<Long> listPromoAutoCalc;
    /**
     * Item ids, the null bill key included, already settled during the S-side cross-promo checks
     * of the promo being validated. checkSyarat empties it before checkSyaratItemPriority;
     * checkSyaratItemLevel and checkSyaratMinAmtValue then skip the items listed here, so an item
     * is judged by the first of these checks that decided it.
     */
    private List<Long> listItemSyarat_AppliedByOtherPromo_Checked = new ArrayList<>();
    /**
     * D-side counterpart: emptied in checkReward, filled by checkRewardAppliedReward and
     * checkRewardPriority, and read by checkRewardPriority and checkRewardSamePriority to skip
     * items already decided.
     */
    private List<Long> listItemReward_AppliedByOtherPromo_Checked = new ArrayList<Long>();

    /**
     * After this, a checkPromo with onlyChangePmtd has no earlier list to compare with, so
     * compareList sees an empty earlier list and only matches when the new list is empty as well.
     */
    public void resetListPromoAutoCalc() {
        listPromoAutoCalc = null;
    }

    // qty, brand dan itemgrp1 per item dalam transaksi, untuk mencari cheapest item (min price) yg available.
    // di-init sekali saja per perhitungan (lihat initMapQtyAllItem)
    private Map<Long, BigDecimal> mapQtyAllItem = new HashMap<>();

    /**
     * Brand of each counted item, filled by initMapQtyPerItem only when the item's first counted
     * row has a non-zero brand; a missing key is passed on as null to validateSyaratItem.
     */
    private Map<Long, Long> mapBrandAllItem = new HashMap<Long, Long>();
    /**
     * Item group counterpart of mapBrandAllItem, filled the same way and read alongside it.
     */
    private Map<Long, Long> mapItemGrp1AllItem = new HashMap<Long, Long>();
    /**
     * inisial proses hitung all item
     */
    private boolean initMapQtyAllItem = true;
    /**
     * Counts pieces per item from all detail rows whose conv is 1, summing rows of the same item.
     * It rebuilds only while initMapQtyAllItem is true; resetValue, removeBonus and addBonus raise
     * that flag, so counts are rebuilt after rows are added or deleted and reused otherwise.
     * Example: rows of item 7 with qty 2 and 3 at conv 1 and qty 1 at conv 12 give {7=5}.
     */
    private void initMapQtyPerItem() {
        if (initMapQtyAllItem == true) {
            // Lowered before the loop so that later calls in the same run reuse these counts until
            // a row change raises it again.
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
                // Moves the detail cursor; the method does not put it back, so it ends on the last
                // row.
                dsDetail.goToRow(i);
                Long item_id = dsDetail.getLong("item_id");
                BigDecimal qty = dsDetail.getBigDecimal("qty");
                BigDecimal conv = dsDetail.getBigDecimal("conv");
                Long brand_id = dsDetail.getLong("brand_id");
                Long itemgrp1_id = dsDetail.getLong("itemgrp1_id");
                // hanya item dengan conv = 1 yang dihitung jml pcs-nya

                if (conv != null && conv.compareTo(BigDecimal.ONE) == 0) {
                    // Only the first counted row of an item records its brand and item group;
                    // later rows of the same item only add their qty.
                    if (!mapQtyAllItem.containsKey(item_id)) {
                        mapQtyAllItem.put(item_id, qty);

                        // brand/itemgrp1 kosong tidak dicantumkan di map-nya
                        if (!BHelp.isNullOrZero(brand_id)) {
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
        // Builds the S map with no exclusions: every counted item with its full qty plus the null
        // key with qty 1, the key initCheckSyaratNota looks for before it tests the bill total.
        return initMapQtySyaratItem(null);
    }

    /**
     * Returns a new map on each call, so the checks can trim it in place without touching
     * mapQtyAllItem. Items in listItemNotEligible are left out, and a null element in that list
     * also leaves out the null bill key.
     */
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

        // Example: with exclusions [null, 5] and counts {5=2, 6=1} the result is {6=1} with no
        // bill key; with no list it is {5=2, 6=1, null=1}.
        if (listItemNotEligible == null || !listItemNotEligible.contains(null)) {
            mapQtySyaratItem.put(null, BigDecimal.ONE); // boster qty pertama selalu sekali
        }

        return mapQtySyaratItem;
    }

    // untuk item null  selalu booster utk qty syarat, selain null  selalu qty acuannya
    private Map<Long, BigDecimal> initMapQtyDealItem() {
        return initMapQtyDealItem(null);
    }

    /**
     * Same construction as the S map, kept as a separate map so the D checks can trim it
     * independently of the S side.
     */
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

    /**
     * Calls trans.updateSaleDnoRelation once after rows were deleted or merged and then lowers the
     * flag, so a second call without further deletions does nothing.
     */
    private void renumberDno() {
        if (updateSaleDnoRelation) {
            trans.updateSaleDnoRelation();
            updateSaleDnoRelation = false;
        }
    }

    /**
     * Marks this call chain as the owner of a calculation and turns bypass on with dataset events
     * off, so the many field writes that follow do not each trigger the transaction's own
     * recalculation.
     */
    private void startCalc() {
        isStarted = true;
        trans.setBypass(true);
        trans.enableDataSetEvents(false);
    }

    /**
     * isStarted is lowered before calcTrans so that its full branch runs, which turns events back
     * on, clears bypass and recomputes the totals.
     */
    private void finishCalc() {
        isStarted = false;
        calcTrans();
    }

    private void calcTrans() {
        calcTrans(null);
    }

    /**
     * While a calculation is running it only refreshes row amounts, either for all rows through
     * resetAllTax or for the listed row indexes through recalcSubtotal, and keeps bypass on and
     * events off; setSubtotalNormal relies on this to read an up-to-date subtotal mid-run. Outside
     * a run it performs the final full recalculation.
     */
    private void calcTrans(List<Integer> listRow) {
        if (isStarted) {
            // calc trans + disable dataset event + bypass
            if (listRow == null) {
                ((SaleD) trans.getDetail()).resetAllTax(false);
            } else {
                ((SaleD) trans.getDetail()).recalcSubtotal(listRow);
            }
            // Bypass and disabled events are set again after the refresh, whatever state it left
            // them in, so the rest of the run stays quiet.
            if (!trans.isBypass()) {
                trans.setBypass(true);
            }
            trans.enableDataSetEvents(false);
        } else {
            // calc trans + enable dataset event + bypass false
            ((SaleD) trans.getDetail()).resetAllTax(false);
            // Events are enabled before bypass is cleared and totalCalc runs, so the final totals
            // are computed with the transaction back in its normal mode.
            trans.enableDataSetEvents(true);
            trans.setBypass(false);
            trans.totalCalc();
        }
    }

    /**
     * Raised when removeBonus or a merge deletes a detail row; renumberDno acts on it once the
     * calculation has finished.
     */
    private boolean updateSaleDnoRelation = false;
    /**
     * Raised by reset when it undoes a promo with isDeleteBonus set. doCheckPromoApplied and
     * doCheckPromoWillApply clear it before their pass and, when it comes back raised, run one
     * more pass over the applied promos, since removed rewards can let other promos qualify again.
     */
    private boolean isReset = false;
    /**
     * Master subtotal computed by setSubtotalNormal with promo price overrides and item and bill
     * discounts undone. It is the total every minimum-spend check compares, and apply watches it
     * to tell whether writing a reward changed the subtotal.
     */
    private BigDecimal subtotal_normal;
    /**
     * Raised by reset only for the removeBonusAuto call, and only when recalcSubtotalNormal is
     * true, so that removeBonus recomputes subtotal_normal after undoing bonus values; static, so
     * shared by all instances.
     */
    private static boolean isCalcSubtotalNormal = false;

    /**
     * Reloads the promo list for a business partner and payment methods; checkPromo calls it when
     * either differs from what PromoList last loaded.
     */
    public void initPromo(Long bpid, List<Long> listPmtd) {
        PromoList.getInstance().initPromo(bpid, listPmtd);
    }

    /**
     * Entry point for both modes: a non-zero promo_id toggles that promo on or off, while null or
     * zero revalidates the applied promos and, with auto-calc on, tries every eligible one. It
     * returns false only when isDoCheckPromo finds nothing to do; otherwise it returns true even
     * when no promo applied, and the outcome is read from the datasets and getMessage.
     * onlyChangePmtd marks a call caused by a payment method change.
     */
    public boolean checkPromo(Long promo_id, boolean onlyChangePmtd) {
        resetValue();

        Long bpid = trans.getDataSetMaster().getLong("bp_id");
        boolean initPromo = false;

        // Reload when both the sale and PromoList have a business partner and they differ, or when
        // PromoList has none. Example: sale 5 with loaded 8 reloads, sale 0 with loaded 8 does
        // not, sale 0 with loaded 0 reloads, sale 5 with loaded 0 reloads.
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
        // With the same partner, a different payment method list still forces a reload;
        // compareList ignores order.
        if (!initPromo) {

            boolean compareListPmtd = compareList(listPmtd, PromoList.getInstance().getListPmtd());

            if (!compareListPmtd) {
                initPromo = true;
            }
        }

        // Copy of the eligible promos from before the refresh, filled only for payment method
        // changes, so isDoCheckPromo can tell whether the change altered which promos are
        // eligible.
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

        // Refreshed after any reload so it reflects the current partner and payment methods.
        listPromoAutoCalc = PromoHelper.getInstance().getPromoAutoCalc();

        if (!isDoCheckPromo(promo_id, onlyChangePmtd, listPromoAutoCalcOld)) {
            return false;
        }

        boolean isPromoOwner = false;
        // Cursor position restored in the finally block, but only when this call owns the
        // calculation.
        int bookmark = trans.getDataSetDetail().getRow();
        try {

            // A caller that already started a calculation keeps ownership; this call then neither
            // recalculates totals nor restores the cursor.
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }

            // Done before any split or bonus row is created in this run; new rows take their dno
            // from trans.getNextSaledno.
            trans.setMaxSaledNo();


            // subtotal_normal is taken here, before any promo is re-applied, and the minimum-spend
            // checks of this run use it unless a bonus reward recomputes it.
            setSubtotalNormal(false);

            if (!BHelp.isNullOrZero(promo_id)) {
                doCheckPromoManual(promo_id);
            } else { // autocalc
                doCheckPromoAuto();
            }

        } catch (Exception e) {
            // Any exception ends the run with the generic failure message; the finally block still
            // recalculates and restores the cursor.
            msg = "Promo tidak memenuhi syarat!!";
            Exceptions.printStackTrace(e);
        } finally {
            if (isPromoOwner) {
                finishCalc();
                trans.getDataSetDetail().goToRow(bookmark);
            }
        }

        // Renumbering happens after finishCalc, outside the calculation block.
        renumberDno();

        return true;
    }

    /**
     * Manual checks always proceed. In auto mode it proceeds when nothing is eligible but
     * SalePromo rows exist, so stale promos get reset, and stops when auto-calc is off with no
     * SalePromo rows, when nothing is eligible and nothing is applied, or when detail and
     * SalePromo are both empty. For a payment method change it also stops when the eligible list
     * is unchanged, e.g. [3,4] before and [4,3] after.
     */
    private boolean isDoCheckPromo(Long promo_id, boolean onlyChangePmtd, List<Long> listPromoAutoCalcOld) {
        if (BHelp.isNullOrZero(promo_id)) {

            DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
            DataSet dsDetail = trans.getDataSetDetail();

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

    /**
     * Re-prices the non-bonus rows of an item and unit from their combined quantity, but only when
     * MERGE_QTY is on and the SRC_PRICE registry value, which defaults to PRICE, is QTY.
     */
    private void calcQtyPrice(Long item_id, Long unit) {
        if (MERGE_QTY) {
            String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
            if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                BigDecimal qtyTotal = getQtyTotalPrice(item_id, unit, null);

                setItemPrice(item_id, unit, qtyTotal);
            }
        }
    }

    /**
     * Returns qtyDefault unchanged unless MERGE_QTY is on and SRC_PRICE is QTY. In that case
     * qtyDefault is ignored and the result is the summed qty of the non-bonus rows with this item
     * and unit, zero when none match. Example: rows of qty 2 and 3 plus a bonus row of qty 1 give
     * 5. The detail cursor is restored afterwards.
     */
    private BigDecimal getQtyTotalPrice(Long item_id, Long unit, BigDecimal qtyDefault) {
        BigDecimal qtyTotal = qtyDefault;
        if (MERGE_QTY) {
            String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
            if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                DataSet dsDetail = trans.getDataSetDetail();
                qtyTotal = BigDecimal.ZERO;
                int bookmark = dsDetail.getRow();
                // The lookup matches on item_id and unit only, so rows of other units of the same
                // item are not counted.
                DataRow lookupRowSaled = new DataRow(dsDetail, new String[]{"item_id", "unit"});
                lookupRowSaled.setLong("item_id", item_id);
                lookupRowSaled.setLong("unit", unit);

                if (dsDetail.locate(lookupRowSaled, Locate.FIRST)) {
                    BigDecimal qty = dsDetail.getBigDecimal("qty");
                    boolean isBonus = dsDetail.getBoolean("isbonus");
                    if (!isBonus) {
                        qtyTotal = qtyTotal.add(qty);
                    }

                    while (dsDetail.locate(lookupRowSaled, Locate.NEXT)) {
                        qty = dsDetail.getBigDecimal("qty");
                        isBonus = dsDetail.getBoolean("isbonus");
                        if (!isBonus) {
                            qtyTotal = qtyTotal.add(qty);
                        }
                    }
                }
                dsDetail.goToRow(bookmark);
            }
        }

        return qtyTotal;
    }

    /**
     * Looks up one list price for qtyTotal and writes it to every non-bonus row of the item and
     * unit whose price was not set by a price override promo. Only the first D SalePromo row of
     * each dno is checked for the override.
     */
    private void setItemPrice(Long item_id, Long unit, BigDecimal qtyTotal) {

        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);

        Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id, unit, dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), qtyTotal);

        BigDecimal listpriceNew = price.getListPrice();

        int bookmark = dsDetail.getRow();

        DataRow lookupRowSaled = new DataRow(dsDetail, new String[]{"item_id", "unit"});
        DataRow lookupRowSalePromo = new DataRow(dsSalePromo, new String[]{"saledno", "promo_role"});

        lookupRowSaled.setLong("item_id", item_id);
        lookupRowSaled.setLong("unit", unit);

        if (dsDetail.locate(lookupRowSaled, Locate.FIRST)) {
            Short dno = dsDetail.getShort("dno");
            BigDecimal listPrice = dsDetail.getBigDecimal("listprice");
            boolean isBonus = dsDetail.getBoolean("isbonus");
            boolean isPriceOveride = false;

            lookupRowSalePromo.setShort("saledno", dno);
            lookupRowSalePromo.setString("promo_role", "D");

            if (dsSalePromo.locate(lookupRowSalePromo, Locate.FIRST)) {
                Long promo_id = dsSalePromo.getLong("promo_id");

                // Rows carrying an override price keep it; only normally priced rows follow the
                // quantity price.
                isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
            }

            if (!isBonus && !isPriceOveride) {
                // The field is written only when the price actually changes.
                if (listPrice.compareTo(listpriceNew) != 0) {

                    dsDetail.setBigDecimal("listprice", listpriceNew);
                }
            }

            while (dsDetail.locate(lookupRowSaled, Locate.NEXT)) {
                dno = dsDetail.getShort("dno");
                listPrice = dsDetail.getBigDecimal("listprice");
                isBonus = dsDetail.getBoolean("isbonus");
                isPriceOveride = false;

                lookupRowSalePromo.setShort("saledno", dno);
                lookupRowSalePromo.setString("promo_role", "D");

                if (dsSalePromo.locate(lookupRowSalePromo, Locate.FIRST)) {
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
        // Cursor goes back to the row the caller left it on.
        dsDetail.goToRow(bookmark);
    }
	/**
	 * Computes the subtotal without promo price overrides and discounts: the affected
	 * detail rows are set back to their normal values, recalculated, and then restored.
	 * 
	 * @param calcTrans recalculate the whole transaction instead of only the changed rows
	 */
	private void setSubtotalNormal(boolean calcTrans){
		DataSet dsMaster = trans.getDataSetMaster();
		DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
		DataSet dsDetail = trans.getDataSetDetail();
		
		int bookmark = dsDetail.getRow();
		
		// changeField tracks altered detail rows and changeDiscExpMaster the bill discount;
		// together they decide whether the restore pass runs.
		boolean changeField = false;
		boolean changeDiscExpMaster = false;
		
		// When no row needs undoing and calcTrans is false, this current master subtotal is what
		// stays in subtotal_normal.
		subtotal_normal = dsMaster.getBigDecimal("subtotal");
		
		// Bill discount saved so the restore pass can put it back after a bill-level D row cleared
		// it.
		String discexp_master = dsMaster.getString("discexp");

		// Both maps are keyed by dno and then item id and keep only the first value seen, so a row
		// linked to several D promos is restored to its value before any of them was undone.
		Map<Short, Map<Long, BigDecimal>> mapSalednoListPrice = new HashMap<Short, Map<Long, BigDecimal>>();
		Map<Short, Map<Long, String>> mapSalednoDiscxExp = new HashMap<Short, Map<Long, String>>();
		// Row indexes changed in this pass, handed to calcTrans so only those rows are refreshed
		// when a full recalculation was not requested.
		List<Integer> listRowUpdate = new ArrayList<Integer>();
		
		if (dsSalePromo.getRowCount() > 0){
			DataRow lookupRowSaled = new DataRow(dsDetail, "dno");
			DataRow lookupRow = new DataRow(dsSalePromo, "promo_role");
			lookupRow.setString("promo_role", "D");
			
			// The first D row is handled here and the rest by the NEXT loop below, with the same
			// steps.
			if (dsSalePromo.locate(lookupRow, Locate.FIRST)){
				Long promo_id = dsSalePromo.getLong("promo_id");
				
				// A D row with no saledno is the bill discount written for DISKONMASTER; it clears
				// the master discexp instead of touching a detail row.
				if (!dsSalePromo.isNull("saledno")){
					// Rows of bonus promos are left as they are, so their zero list price stays in
					// the normal subtotal.
					boolean isBonus = PromoList.getInstance().isBonus(promo_id);
					if (!isBonus){
						lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
						
						if (dsDetail.locate(lookupRowSaled, Locate.FIRST)){
							Short saledno = dsDetail.getShort("dno");
							Long item_id = dsDetail.getLong("item_id");
							BigDecimal listprice = dsDetail.getBigDecimal("listprice");
							String discexp = null;

							if (!dsDetail.isNull("discexp")){
								discexp = dsDetail.getString("discexp");
							}
							
							if (!mapSalednoListPrice.containsKey(saledno)){
								Map<Long, BigDecimal> mapItemIDListPrice = new HashMap<Long, BigDecimal>();
								mapItemIDListPrice.put(item_id, listprice);
								mapSalednoListPrice.put(saledno, mapItemIDListPrice);
							} else {
								Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
								
								if (!mapItemIDListPrice.containsKey(item_id)){
									mapItemIDListPrice.put(item_id, listprice);
								}
							}
							
							if (!mapSalednoDiscxExp.containsKey(saledno)){
								Map<Long, String> mapItemIDDiscExp = new HashMap<Long, String>();
								mapItemIDDiscExp.put(item_id, discexp);
								mapSalednoDiscxExp.put(saledno, mapItemIDDiscExp);
							} else {
								Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
								
								if (!mapItemIDDiscExp.containsKey(item_id)){
									mapItemIDDiscExp.put(item_id, discexp);
								}
							}
							
							// A promo that is both an override and a discount takes the override
							// branch only.
							boolean isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
							boolean isDiskon = PromoList.getInstance().isDiskon(promo_id);
							
							if (isPriceOveride){
								BigDecimal qty = dsDetail.getBigDecimal("qty");
								// The normal price is looked up for the row qty, or for the item's
								// total non-bonus qty when MERGE_QTY and the QTY price source are
								// on.
								BigDecimal qtyTotal = getQtyTotalPrice(item_id, dsDetail.getLong("unit"), qty);
								Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
										item_id, dsDetail.getLong("unit"),
										dsMaster.getLong("bp_id"),
										dsMaster.getLong("channel_id"),
										qtyTotal);
								BigDecimal listprice_normal = price.getListPrice();
								dsDetail.setBigDecimal("listprice", listprice_normal);
								changeField = true;
							} else if (isDiskon){
								String discexp_normal = null;
								dsDetail.setString("discexp", discexp_normal);
								changeField = true;
							}
							
							// Only override and discount rows are queued; a non-bonus promo with
							// neither leaves its row unchanged.
							if (isPriceOveride || isDiskon){
								int currentRow = dsDetail.getRow();
								if (!listRowUpdate.contains(currentRow)){
									listRowUpdate.add(currentRow);
								}
							}						
						}						
					}					
				} else {
					dsMaster.setString("discexp", null);
					changeDiscExpMaster = true;
				}
					
				// Locating in the detail dataset does not move the SalePromo cursor, so NEXT
				// continues from the last D row handled.
				while (dsSalePromo.locate(lookupRow, Locate.NEXT)){
					promo_id = dsSalePromo.getLong("promo_id");
					if (!dsSalePromo.isNull("saledno")){
						boolean isBonus = PromoList.getInstance().isBonus(promo_id);
						if (!isBonus){
							lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
							
							if (dsDetail.locate(lookupRowSaled, Locate.FIRST)){
								Short saledno = dsDetail.getShort("dno");
								Long item_id = dsDetail.getLong("item_id");
								BigDecimal listprice = dsDetail.getBigDecimal("listprice");
								String discexp = null;
	
								if (!dsDetail.isNull("discexp")){
									discexp = dsDetail.getString("discexp");
								}
								
								if (!mapSalednoListPrice.containsKey(saledno)){
									Map<Long, BigDecimal> mapItemIDListPrice = new HashMap<Long, BigDecimal>();
									mapItemIDListPrice.put(item_id, listprice);
									mapSalednoListPrice.put(saledno, mapItemIDListPrice);
								} else {
									Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
									
									if (!mapItemIDListPrice.containsKey(item_id)){
										mapItemIDListPrice.put(item_id, listprice);
									}
								}
								
								if (!mapSalednoDiscxExp.containsKey(saledno)){
									Map<Long, String> mapItemIDDiscExp = new HashMap<Long, String>();
									mapItemIDDiscExp.put(item_id, discexp);
									mapSalednoDiscxExp.put(saledno, mapItemIDDiscExp);
								} else {
									Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
									
									if (!mapItemIDDiscExp.containsKey(item_id)){
										mapItemIDDiscExp.put(item_id, discexp);
									}
								}
								
								boolean isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id);
								boolean isDiskon = PromoList.getInstance().isDiskon(promo_id);
								
								if (isPriceOveride){
									BigDecimal qty = dsDetail.getBigDecimal("qty");
									BigDecimal qtyTotal = getQtyTotalPrice(item_id, dsDetail.getLong("unit"), qty);
									Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
											item_id, dsDetail.getLong("unit"),
											dsMaster.getLong("bp_id"),
											dsMaster.getLong("channel_id"),
											qtyTotal);
									BigDecimal listprice_normal = price.getListPrice();
									dsDetail.setBigDecimal("listprice", listprice_normal);
									changeField = true;
								} else if (isDiskon){
									String discexp_normal = null;
									dsDetail.setString("discexp", discexp_normal);
									changeField = true;
								}
								
								if (isPriceOveride || isDiskon){
									int currentRow = dsDetail.getRow();
									if (!listRowUpdate.contains(currentRow)){
										listRowUpdate.add(currentRow);
									}
								}									
							}							
						}						
					} else {
						dsMaster.setString("discexp", null);
						changeDiscExpMaster = true;
					}
					
				}
			}
		}
		
		// A full recalculation runs when the caller asked for it, otherwise only the changed rows
		// are refreshed; the subtotal is then read again. Clearing only the bill discount does not
		// lead to a recalculation here.
		if (calcTrans || changeField){
			if (calcTrans){
				calcTrans();
			} else {
				calcTrans(listRowUpdate);
			}
			subtotal_normal = dsMaster.getBigDecimal("subtotal");
		}
		
		// restore the promo values that were cleared above
		if (changeField || changeDiscExpMaster){
			// The restore pass walks the same D rows and writes back the saved listprice and
			// discexp for each dno and item found in the maps; no recalculation follows inside
			// this method.
			if (dsSalePromo.getRowCount() > 0){
				DataRow lookupRowSaled = new DataRow(dsDetail, "dno");
				DataRow lookupRow = new DataRow(dsSalePromo, "promo_role");
				lookupRow.setString("promo_role", "D");
				
				if (dsSalePromo.locate(lookupRow, Locate.FIRST)){
					Long promo_id = dsSalePromo.getLong("promo_id");
					
					if (!dsSalePromo.isNull("saledno")){
						boolean isBonus = PromoList.getInstance().isBonus(promo_id);
						if (!isBonus){
							lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
							
							if (dsDetail.locate(lookupRowSaled, Locate.FIRST)){
								Short saledno = dsDetail.getShort("dno");
								Long item_id = dsDetail.getLong("item_id");
								Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
								
								if ((mapItemIDListPrice != null) && (mapItemIDListPrice.containsKey(item_id))){
									BigDecimal listprice = mapItemIDListPrice.get(item_id);
									dsDetail.setBigDecimal("listprice", listprice);
								}
								
								Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
								
								if ((mapItemIDDiscExp != null) && (mapItemIDDiscExp.containsKey(item_id))){
									String discexp = mapItemIDDiscExp.get(item_id);	
									dsDetail.setString("discexp", discexp);
								}
							}
						}
					} else {
						// The master discount goes back to the value read at the start.
						dsMaster.setString("discexp", discexp_master);
					}
						
					while (dsSalePromo.locate(lookupRow, Locate.NEXT)){
						promo_id = dsSalePromo.getLong("promo_id");
						if (!dsSalePromo.isNull("saledno")){
							boolean isBonus = PromoList.getInstance().isBonus(promo_id);
							if (!isBonus){
								lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
								
								if (dsDetail.locate(lookupRowSaled, Locate.FIRST)){
									Short saledno = dsDetail.getShort("dno");
									Long item_id = dsDetail.getLong("item_id");
									Map<Long, BigDecimal> mapItemIDListPrice = mapSalednoListPrice.get(saledno);
									
									if ((mapItemIDListPrice != null) && (mapItemIDListPrice.containsKey(item_id))){
										BigDecimal listprice = mapItemIDListPrice.get(item_id);
										dsDetail.setBigDecimal("listprice", listprice);
									}
									
									Map<Long, String> mapItemIDDiscExp = mapSalednoDiscxExp.get(saledno);
									
									if ((mapItemIDDiscExp != null) && (mapItemIDDiscExp.containsKey(item_id))){
										String discexp = mapItemIDDiscExp.get(item_id);
										dsDetail.setString("discexp", discexp);
									}
								}									
							}
						} else {
							dsMaster.setString("discexp", discexp_master);
						}
					}
				}
			}	
		}
		// Detail cursor restored for the caller.
		dsDetail.goToRow(bookmark);
	}
	
	/**
	 * Finds the cheapest candidate item. It first seeds from the first D row with a dno whose
	 * promo has target reward CHEAPEST, using the default list price when that promo is a bonus or
	 * override. It then scans every non-bonus conv 1 row and keeps the strictly lowest price, so
	 * ties keep the earlier item. Example: a seed of item 4 at 10, then item 5 at 8 and item 6 at
	 * 8, ends with item 5.
	 */
	private void setItemCheapest(){
		DataSet dsMaster = trans.getDataSetMaster();
		DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
		DataSet dsDetail = trans.getDataSetDetail();
		
		int bookmark = dsDetail.getRow();
		
		BigDecimal listprice_cheapest = null;
		// Cleared first so a run that finds no candidate leaves it null.
		item_id_cheapest = null;
		
		if (dsSalePromo.getRowCount() > 0){
			DataRow lookupRowSaled = new DataRow(dsDetail, "dno");
			DataRow lookupRow = new DataRow(dsSalePromo, "promo_role");
			lookupRow.setString("promo_role", "D");
			
			if (dsSalePromo.locate(lookupRow, Locate.FIRST)){
				if (!dsSalePromo.isNull("saledno")){
					Long promo_id = dsSalePromo.getLong("promo_id");
					
					String target_reward = PromoList.getInstance().getTargetReward(promo_id);
					if (target_reward != null && target_reward.equalsIgnoreCase("CHEAPEST")){
						lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
												
						if (dsDetail.locate(lookupRowSaled, Locate.FIRST)){
							Long item_id = dsDetail.getLong("item_id");
							BigDecimal listprice;
							
							boolean getDefaultPrice = false;
							
							if (PromoList.getInstance().isBonus(promo_id) || PromoList.getInstance().isPriceOveride(promo_id)){
								getDefaultPrice = true;
							}
							
							if (getDefaultPrice){
								Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
										item_id, dsDetail.getLong("unit"), dsMaster.getLong("bp_id"),
										dsMaster.getLong("channel_id"),
										dsDetail.getBigDecimal("qty"));
								listprice = price.getListPrice();
							} else {
								listprice = dsDetail.getBigDecimal("listprice");
							}	
							
							listprice_cheapest = listprice;
							item_id_cheapest = item_id;
						}						
					}
				}
				
				// The search for a seed stops at the first matching D row.
				while (item_id_cheapest == null && dsSalePromo.locate(lookupRow, Locate.NEXT)){
					if (!dsSalePromo.isNull("saledno")){
						Long promo_id = dsSalePromo.getLong("promo_id");
					
						String target_reward = PromoList.getInstance().getTargetReward(promo_id);
						if (target_reward != null && target_reward.equalsIgnoreCase("CHEAPEST")){
							lookupRowSaled.setShort("dno", dsSalePromo.getShort("saledno"));
												
							if (dsDetail.locate(lookupRowSaled, Locate.FIRST)){
								Long item_id = dsDetail.getLong("item_id");
								BigDecimal listprice;
								
								boolean getDefaultPrice = false;
								
								if (PromoList.getInstance().isBonus(promo_id) || PromoList.getInstance().isPriceOveride(promo_id)){
									getDefaultPrice = true;
								}
								
								if (getDefaultPrice){
									Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
											item_id, dsDetail.getLong("unit"), dsMaster.getLong("bp_id"),
											dsMaster.getLong("channel_id"),
											dsDetail.getBigDecimal("qty"));
									listprice = price.getListPrice();
								} else {
									listprice = dsDetail.getBigDecimal("listprice");
								}	
								
								listprice_cheapest = listprice;
								item_id_cheapest = item_id;
							}						
						}
					}
				}
			}
		}
		
		// The lookup row is refilled for each detail row with its dno and role D.
		DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno", "promo_role"});
		DataRow resultRow = new DataRow(dsSalePromo);

		for (int i = 0; i < dsDetail.getRowCount(); i++){
			dsDetail.goToRow(i);
			
			Long item_id = dsDetail.getLong("item_id");
			BigDecimal conv = dsDetail.getBigDecimal("conv");
			
			if (!dsDetail.getBoolean("isbonus")){
				if (conv.compareTo(BigDecimal.ONE) == 0){
					Short dno = dsDetail.getShort("dno");
					lookupRow.setShort("saledno", dno);
					lookupRow.setString("promo_role", "D");
					
					BigDecimal listprice;
					
					boolean getDefaultPrice = false;
					
					// lookup copies the first matching SalePromo row into resultRow without moving
					// the SalePromo cursor; a row linked to an override promo is compared at its
					// default price.
					if (dsSalePromo.lookup(lookupRow, resultRow, Locate.FIRST)
						&&	PromoList.getInstance().isPriceOveride(resultRow.getLong("promo_id"))){						
						getDefaultPrice = true;
					}
					
					// The default price is looked up for the row's own qty.
					if (getDefaultPrice){
						Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id,	dsDetail.getLong("unit"),
								dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), dsDetail.getBigDecimal("qty"));

						listprice = price.getListPrice();
					} else {
						listprice = dsDetail.getBigDecimal("listprice");
					}				
					
					// The first candidate seeds the minimum when no CHEAPEST promo seeded it.
					if (listprice_cheapest == null){
						listprice_cheapest = listprice;
						item_id_cheapest = item_id;
					} else if (listprice.compareTo(listprice_cheapest) < 0){
						listprice_cheapest = listprice;
						item_id_cheapest = item_id;
					}
				}				
			}
		}
		
		dsDetail.goToRow(bookmark);		
	}
	
	/**
	 * Acts as a toggle: a promo with any SalePromo row is reset with bonus removal and the
	 * remaining promos are rechecked, otherwise it is checked and applied.
	 */
	private void doCheckPromoManual(Long promo_id){
		/**
		 * check whether this promo has already been applied; if so it is reset instead
		 */
		boolean isApplied = false;
		
		DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
		DataRow lookupRow = new DataRow(dsSalePromo, "promo_id");
		lookupRow.setLong("promo_id", promo_id);
		
		// Any row counts, whatever its role and with or without a dno.
		if (dsSalePromo.locate(lookupRow, Locate.FIRST)){
			isApplied = true;
		}
		
		if (!isApplied){
			doCheckPromoWillApply(promo_id, true);
		} else {
			reset(promo_id, true, true, true);
		}
	}
	
	/**
	 * Revalidates everything already applied first, resetting what no longer qualifies, and then,
	 * with auto-calc on, tries each eligible promo in the order of listPromoAutoCalc.
	 */
	private void doCheckPromoAuto(){
		doCheckPromoApplied(true, true);
		
		if (trans.isAutoCalculatePromo()){
			// The applied list is taken once before the loop, so promos applied inside the loop
			// are not in it.
			List<Long> listPromoApplied = getAppliedPromo();
			
			for (Long promo_id : listPromoAutoCalc){
				if (!listPromoApplied.contains(promo_id)){
					doCheckPromoWillApply(promo_id, true);
				}
			}
		}
		
	}
	
	/**
	 * Does nothing when no promo is applied. The first flag runs resetInvalidPromoApplied before
	 * the normal recheck; the second allows one extra pass when a reset removed rewards. The extra
	 * pass is called with both flags false, so the recursion stops there.
	 */
	private void doCheckPromoApplied(boolean checkInvalidPromoFirst, boolean recheckOnreset){
    	DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
    	
    	int rowCount = dsSalePromo.getRowCount();
    	

        if (rowCount > 0){
        	if (checkInvalidPromoFirst){
	        	resetInvalidPromoApplied();
        	}
        	        	
        	// Cleared so only resets from this pass can trigger the extra pass.
        	isReset = false;
        	
        	List<Long> listPromoApplied = getAppliedPromo();
        	
        	doCheckPromoApplied(listPromoApplied);
        	
        	if (isReset && recheckOnreset){
        		doCheckPromoApplied(false, false);	
        	}
        }
        
	}
	
	/**
	 * Each promo goes through doCheckPromo, which re-applies it on fresh counts or resets it; the
	 * order follows the first appearance of each promo in SalePromo.
	 */
	private void doCheckPromoApplied(List<Long> listPromoApplied){
        for (Long promo_id : listPromoApplied){
        	doCheckPromo(promo_id);        		
        }
	}
	
	/**
	 * Checks and applies one promo; when a reset during that removed rewards, every applied promo
	 * is checked once more.
	 */
	private void doCheckPromoWillApply(Long promo_id, boolean recheckOnreset) {
		isReset = false;
		
		doCheckPromo(promo_id);

		if (isReset && recheckOnreset) {
			doCheckPromoApplied(false, false);
		}
	}

	/**
	 * Keeps SalePromo in step with a changed or deleted detail row. A null or zero dno does
	 * nothing, and a deleted row or one no longer found loses every SalePromo row. For a conv 1
	 * row each linked promo_qty is lowered to the row qty, or raised to it only for role D: row
	 * qty 3 turns S 5 into 3 and D 2 into 3 and leaves S 2 alone. A row with another conv has all
	 * its promos undone.
	 */
	public void updateSalePromo(Short saledno, boolean isDelete) {
		if (!BHelp.isNullOrZero(saledno)) {
			
			DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
			DataSet dsDetail = trans.getDataSetDetail();
			
			DataRow lookupRowDetail = new DataRow(dsDetail, "dno");
			lookupRowDetail.setShort("dno", saledno);

			if (isDelete || !dsDetail.locate(lookupRowDetail, Locate.FIRST)) {

				DataRow lookupRowSalePromo = new DataRow(dsSalePromo,
						"saledno");
				lookupRowSalePromo.setShort("saledno", saledno);

				// Each delete changes the row positions, so the search restarts from the first row
				// until no match is left.
				while (dsSalePromo.locate(lookupRowSalePromo, Locate.FIRST)) {
					dsSalePromo.deleteRow();
				}
			} else {
				// The locate above left the detail cursor on the changed row.
				BigDecimal conv = dsDetail.getBigDecimal("conv");

				if (conv.compareTo(BigDecimal.ONE) == 0) {
					BigDecimal qty = dsDetail.getBigDecimal("qty");
					BigDecimal promo_qty;

					DataRow lookupRowSalePromo = new DataRow(dsSalePromo,
							"saledno");
					lookupRowSalePromo.setShort("saledno", saledno);

					if (dsSalePromo.locate(lookupRowSalePromo, Locate.FIRST)) {

						promo_qty = dsSalePromo.getBigDecimal("promo_qty");

						if (qty.compareTo(promo_qty) > 0) {
							String promo_role = dsSalePromo
									.getString("promo_role");
							if (promo_role.equals("D")) {
								// a larger qty is only taken over for promo_role D
								dsSalePromo.setBigDecimal("promo_qty", qty);
							}
						} else if (qty.compareTo(promo_qty) < 0) {
							dsSalePromo.setBigDecimal("promo_qty", qty);
						}

						while (dsSalePromo.locate(lookupRowSalePromo,
								Locate.NEXT)) {
							promo_qty = dsSalePromo.getBigDecimal("promo_qty");
							if (qty.compareTo(promo_qty) > 0) {
								String promo_role = dsSalePromo
										.getString("promo_role");
								if (promo_role.equals("D")) {
									// a larger qty is only taken over for promo_role D
									dsSalePromo
											.setBigDecimal("promo_qty", qty);
								}

							} else if (qty.compareTo(promo_qty) < 0) {
								dsSalePromo.setBigDecimal("promo_qty", qty);
							}
						}
					}
				} else {
					DataRow lookupRowSalePromo = new DataRow(dsSalePromo,
							new String[]{"saledno", "promo_role"});
					lookupRowSalePromo.setShort("saledno", saledno);
					lookupRowSalePromo.setString("promo_role",
							"S");
					// resetValueReward deletes the SalePromo row it is given, so each FIRST locate
					// finds the next remaining S row of this dno and the loop ends when none is
					// left.
					while (dsSalePromo.locate(lookupRowSalePromo,
							Locate.FIRST)) {
						Long promo_id = dsSalePromo.getLong("promo_id");
						String promo_role = dsSalePromo
								.getString("promo_role");

						// A map holding just this dno and role limits resetValueReward to this one
						// row.
						Map<Short, List<String>> mapSaleDRole = new HashMap<Short, List<String>>();
						List<String> listRole = new ArrayList<String>();
						listRole.add(promo_role);
						mapSaleDRole.put(saledno, listRole);

						resetValueReward(promo_id, mapSaleDRole);
					}

					lookupRowSalePromo.setString("promo_role",
							"D");
					// D rows are undone inside a calculation block, since undoing a reward changes
					// prices, discounts and bonus flags.
					if (dsSalePromo.locate(lookupRowSalePromo, Locate.FIRST)) {
						boolean isPromoOwner = false;

						int bookmark = trans.getDataSetDetail().getRow();

						try {
							if (!isStarted) {
								startCalc();
								isPromoOwner = true;
							}

							while (dsSalePromo.locate(lookupRowSalePromo,
									Locate.FIRST)) {
								Long promo_id = dsSalePromo
										.getLong("promo_id");
								String promo_role = dsSalePromo
										.getString("promo_role");

								Map<Short, List<String>> mapSaleDRole = new HashMap<Short, List<String>>();
								List<String> listRole = new ArrayList<String>();
								listRole.add(promo_role);
								mapSaleDRole.put(saledno, listRole);

								resetValueReward(promo_id, mapSaleDRole);
							}
						} catch (Exception e) {
							Exceptions.printStackTrace(e);
						} finally {
							if (isPromoOwner) {
								finishCalc();
								trans.getDataSetDetail().goToRow(bookmark);
							}
						}

						// Renumbering follows the recalculation, as in checkPromo.
						this.renumberDno();
					}
				}
			}
		}		
	}

    /**
     * Makes three passes over the applied promos: drop those no longer eligible, then those
     * failing validation without cross-promo checks, then those failing with them. Each pass
     * builds fresh maps per promo and tests them against subtotal_normal. Every drop is a reset
     * with bonus removal that does not recheck the other promos.
     */
    private void resetInvalidPromoApplied() {
        boolean isReset = false;
        List<Long> listPromoApplied = getAppliedPromo();
        // Working copy so dropped promos can be removed while the unchanged list is iterated.
        List<Long> listPromoAppliedTmp = new ArrayList<Long>();
        for (Long promo_id : listPromoApplied) {
            listPromoAppliedTmp.add(promo_id);
        }
        for (Long promo_id : listPromoApplied) {
            if (!listPromoAutoCalc.contains(promo_id)) {
                reset(promo_id, true, false, true);
                listPromoAppliedTmp.remove(promo_id);
                isReset = true;
            }
        }
        for (Long promo_id : listPromoApplied) {
            if (listPromoAppliedTmp.contains(promo_id)) {
                // Counts are only rebuilt here if an earlier reset added or removed rows.
                initMapQtyPerItem();
                Map<Long, BigDecimal> mapQtySyaratItem = initMapQtySyaratItem();
                Map<Long, BigDecimal> mapQtyDealItem = initMapQtyDealItem();
                BigDecimal total = subtotal_normal;
                // false skips the cross-promo checks, so only the promo's own conditions are
                // tested in this pass.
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
                // This pass adds the cross-promo checks for the promos that survived the previous
                // one.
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
     * Resets, with bonus removal, each applied promo whose minimum spend the current
     * subtotal_normal no longer meets; apply calls it when writing a reward changed that subtotal.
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
     * Checks one promo on fresh maps built from the current counts.
     */
    private boolean doCheckPromo(Long promo_id) {
        initMapQtyPerItem();
        Map<Long, BigDecimal> mapQtySyaratItem = initMapQtySyaratItem();
        Map<Long, BigDecimal> mapQtyDealItem = initMapQtyDealItem();
        return doCheckPromo(promo_id, mapQtySyaratItem, mapQtyDealItem);
    }

    /**
     * Validates with cross-promo checks and applies on success. Any failure resets the promo with
     * bonus removal, so a promo that stops qualifying loses its existing rewards. Validation trims
     * both maps in place.
     */
    private boolean doCheckPromo(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        BigDecimal total = subtotal_normal;
        boolean isApply = doValidatePromo(promo_id, total, mapQtySyaratItem, mapQtyDealItem, true);
        if (isApply) {
            isApply = apply(promo_id, mapQtySyaratItem, mapQtyDealItem);
        }
        if (!isApply) {
            reset(promo_id, true, false, true);
        }
        return isApply;
    }

    /**
     * Runs the checks in a fixed order, each trimming the maps in place and stopping at the first
     * failure: target, S side, D side, then the checks that need both. A target failure empties
     * both maps; later failures leave them partly trimmed.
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
            mapQtySyaratItem.clear();
            mapQtyDealItem.clear();
        }
        return false;
    }

    /**
     * Promos targeting a payment method are refused with a message naming the configured VERSION.
     * Any promo outside listPromoAutoCalc fails, including one picked by hand.
     */
    private boolean checkTarget(Long promo_id) {
        boolean isPmtd = PromoList.getInstance().isPmtd(promo_id);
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

    /**
     * Tests the bill total and the S items, then, when cross-promo checks are on, how S items
     * conflict with other applied promos. The level or minimum-amount step only runs when the
     * priority check met a promo of equal priority.
     */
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
            // Cleared per promo so items settled for an earlier promo are judged again.
            listItemSyarat_AppliedByOtherPromo_Checked.clear(); // init list syarat item yang telah dicheck
            boolean checkSyaratItemPriority = checkSyaratItemPriority(promo_id, mapQtySyaratItem);
            if (!checkSyaratItemPriority) {
                return false;
            }
            // cek item per level reward di promo_list
            if (doNextCheckItemAppliedByOtherPromo) {
                // Promos using product conditions compare levels; the others compare minimum
                // amounts.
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

    /**
     * Minimum spend test of a promo against a total, delegated to PromoHelper.
     */
    private boolean checkMinimalBelanja(Long promo_id, BigDecimal total) {
        return PromoHelper.getInstance().validateTotal(promo_id, total);
    }

    private boolean initCheckSyaratNota(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, BigDecimal total) {
        boolean validateTotal = false;
        // The bill total is only tested while the null key is still in the map; without it the
        // check fails. checkOtherPromoApplied builds such maps for other promos when the current
        // promo is a bill deal mode, so those fail here.
        if (mapQtySyaratItem.containsKey(null)) {
            validateTotal = checkMinimalBelanja(promo_id, total);
        }
        if (!validateTotal) {
            // Clearing the map leaves callers with nothing to apply.
            mapQtySyaratItem.clear();
            msg = "Promo tidak memenuhi syarat!!";
        }
        return validateTotal;
    }

    /**
     * Narrows the S map by deal mode. Item deal modes keep only items that validateSyaratItem
     * accepts for the promo's list row, given each item's brand and item group; bill deal modes
     * drop every item and keep only the null key; other deal modes keep the map as it is. The
     * quantity test follows in checkSyaratItemMinQty.
     */
    private boolean initCheckSyaratItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        BigDecimal qty;
        Set<Long> listItemNotEligible = new HashSet<>();
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "TEBUSMURAH":
            case "BUYXGETY":
                // TEBUSMURAH promos set to apply to everything after a minimum limit are refused
                // with a message naming the configured VERSION.
                if (dealMode.equals("TEBUSMURAH")) {
                    boolean isApply_after_minlimit = PromoList.getInstance().isApply_after_minlimit(promo_id);
                    if (isApply_after_minlimit) {
                        String versi = ConfMgr.getInstance().getValByTag("VERSION");
                        msg = String.format("Promo tebus murah dengan syarat berlaku ke semua setelah batasan minimal pada keranjang belum support pada versi %s. Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!", versi);
                        return false;
                    }
                }
                // Without a promo list row every item is excluded.
                DataRow resultRow = PromoHelper.getInstance().getDataRowPromoList(promo_id);
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    qty = entry.getValue();
                    Long brand_id = mapBrandAllItem.get(item_id);
                    Long itemgrp1_id = mapItemGrp1AllItem.get(item_id);
                    // The null key is skipped, so it stays in the map.
                    if (item_id == null) {
                        continue;
                    }
                    if (resultRow == null || !PromoHelper.getInstance().validateSyaratItem(resultRow, item_id, brand_id, itemgrp1_id)) {
                        listItemNotEligible.add(item_id); // item tidak termasuk dalam syarat
                    }
                }
                break;

            case "DISKONMASTER":
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    qty = entry.getValue();
                    if (item_id != null) {
                        listItemNotEligible.add(item_id);
                    }
                }
                break;
        }

        // Removing through keySet edits the map in place, which is how callers see the result.
        mapQtySyaratItem.keySet().removeAll(listItemNotEligible);
        return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
    }

    /**
     * DISKONITEM and BUYXGETX test each item's qty against the promo list row and drop failures;
     * if only the null key is left the map is emptied. TEBUSMURAH and BUYXGETY test the summed qty
     * of all items, e.g. 2 and 3 give 5, and empty the map on failure. Other modes are not tested
     * here. An empty map fails.
     */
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
                // A map holding only the bill key means no item met the quantity, so the promo
                // fails.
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
            default:
        }

        if (mapQtySyaratItem.isEmpty()) {
            // A message naming a conflicting promo, set by an earlier check, is kept instead of
            // being replaced by the generic one.
            if (msg == null || !msg.contains("Batalkan promo")) {
                msg = "Promo tidak memenuhi syarat!!";
            }
            return false;
        }
        return true;
    }

    /**
     * Compares S items with S rows of other applied promos. Item deal modes match rows of the same
     * promo_cat and skip the null key; bill deal modes match rows of the same deal_mode and
     * include it. Only the first matching row is looked at. A higher priority value than the
     * applied promo drops the item, an equal one flags it for the next check. Example: priority 3
     * against applied 2 drops the item, priority 1 against 2 keeps it.
     */
    private boolean checkSyaratItemPriority(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        doNextCheckItemAppliedByOtherPromo = false;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        String promo_cat = PromoList.getInstance().getPromoCat(promo_id);
        // checkPriorityNota decides whether the null bill key is compared too.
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
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", checkField});
        lookupRow.setString("promo_role", "S");
        lookupRow.setString(checkField, fieldValue);
        List<Long> listItemNotEligible = new ArrayList<>();
        // Set when any item meets another promo of equal priority; it raises
        // doNextCheckItemAppliedByOtherPromo after the loop.
        boolean prioritySama = false;
        for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
            item_id = entry.getKey();
            if (!checkPriorityNota && item_id == null) {
                if (!listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                    listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
                }
                continue; // item is null ... syarat ditentukan dengan total nota
            } else {
                // Items already settled are skipped.
                if (listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                    continue;
                }
            }
            boolean isItemChecked = true;
            BHelp.setLong2(lookupRow, "item_id", item_id);
            if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                Long promo_id_apply = dsSalePromo.getLong("promo_id");
                Short priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
                // The same promo, or a missing priority on either side, never drops an item here.
                if (priority != null && priority_apply != null && !Objects.equals(promo_id, promo_id_apply) && priority > priority_apply) {
                    if (!listItemNotEligible.contains(item_id)) {
                        listItemNotEligible.add(item_id);
                    }
                    msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                } else if ((priority == null || priority_apply == null || Objects.equals(promo_id, promo_id_apply) || priority >= priority_apply)) {
                    // equality ...
                    if (priority != null && priority_apply != null && !Objects.equals(promo_id, promo_id_apply) && Objects.equals(priority, priority_apply)) {
                        prioritySama = true;
                        // Left unsettled so the level or minimum-amount check judges it.
                        isItemChecked = false;
                    }
                }
            }
            if (isItemChecked && !listItemSyarat_AppliedByOtherPromo_Checked.contains(item_id)) {
                listItemSyarat_AppliedByOtherPromo_Checked.add(item_id);
            }
        }
        // Items are removed after the loop rather than during it, since the loop walks the map's
        // entries.
        for (Long item_id2 : listItemNotEligible) {
            mapQtySyaratItem.remove(item_id2); // item tidak termasuk dalam syarat
        }
        if (prioritySama) {
            doNextCheckItemAppliedByOtherPromo = true;
        }
        // The quantity test only needs to run again when something was removed.
        if (!listItemNotEligible.isEmpty()) {
            return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
        }
        return true;
    }

    /**
     * For bill deal modes only, compares the null key against the S row of another applied promo
     * with the same deal_mode. A smaller minimum amount than the applied one, or an equal one,
     * drops the null key, which empties the map and fails the promo in checkSyaratItemMinQty.
     * Example: 100 against 150 or 150 against 150 drops it; 200 against 150 keeps it. Other deal
     * modes pass.
     */
    private boolean checkSyaratMinAmtValue(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem) {
        Long item_id;
        doNextCheckItemAppliedByOtherPromo = false;
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
            case "DISKONMASTER":
                BigDecimal minamt = PromoList.getInstance().getMinimalAmount(promo_id);
                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "deal_mode"});
                lookupRow.setString("promo_role", "S");
                lookupRow.setString("deal_mode", dealMode);
                List<Long> listItemNotEligible = new ArrayList<>();
                boolean minAmtSama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    item_id = entry.getKey();
                    // Non-null items are only marked settled; the comparison is made for the bill
                    // key.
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
                    if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        BigDecimal minamt_apply = PromoList.getInstance().getMinimalAmount(promo_id_apply);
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

    /**
     * For item deal modes, compares each unsettled S item with the first S row of another applied
     * promo of the same promo_cat. A higher level than the applied one drops the item, an equal
     * level from another promo drops it too, and a lower level keeps it. Example: level 2 against
     * 2 drops, 1 against 2 keeps. Other deal modes pass.
     */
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
                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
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
                    if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        Short level_apply = PromoList.getInstance().getLevel(promo_id_apply);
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

    /*
    Harus berurutan
     */
    private boolean checkReward(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem,
            boolean checkItemAppliedByOtherPromo) {
        //remove item yang tidak memenuhi syarat minimal
        boolean initCheckTergetReward = initCheckReward(promo_id, mapQtyDealItem);
        // The first step narrows the map by deal mode and runs the quantity test; the cross-promo
        // steps follow only when asked for.
        if (!initCheckTergetReward) {
            return false;
        }

        if (checkItemAppliedByOtherPromo) {
            // Cleared per promo before the cross-promo D checks.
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

    /**
     * Narrows the D map by deal mode and ends with the quantity test. DISKONITEM and BUYXGETX keep
     * items accepted by validateSyaratItem and drop the null key. The tebus and bonus modes fail
     * outright for a CHEAPEST target, keep only deal items for a SPECIFIC target, and leave the
     * map, null key included, as it is for any other target. DISKONMASTER keeps only the null key.
     */
    private boolean initCheckReward(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem) {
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

                mapQtyDealItem.keySet().removeAll(listItemNotEligible);
            }
            break;
            case "TEBUSMURAH":
            case "MINTOTALTEBUSMURAH":
            case "BUYXGETY":
            case "MINTOTALBONUSITEM": {
                String target_reward = PromoList.getInstance().getTargetReward(promo_id);
                if (target_reward != null && target_reward.equalsIgnoreCase("CHEAPEST")) {
                    String versi = ConfMgr.getInstance().getValByTag("VERSION");
                    //promo harga termurah belum didukung, pesan hanya diset jika tidak dihitung otomatis
                    if (!trans.isAutoCalculatePromo()) {
                        // The message is only set when auto-calc is off; with it on the promo
                        // fails without a message of its own.
                        msg = String.format("Promo harga termurah pada keranjang belum support pada versi %s. Silakan update Beepos Anda ke versi terbaru untuk menggunakannya!", versi);
                    }
                    return false;
                } else if (target_reward != null && target_reward.equalsIgnoreCase("SPECIFIC")) {
                    Set<Long> listItemNotEligible = new HashSet<Long>();

                    // validateDealItem decides membership per promo, and the null key is dropped
                    // here.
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
                    if (isBonus) {
                        // For bonus promos, every active deal item not in the cart is added with
                        // qty 0 so it can be offered as a bonus. When the PID_ENABLED registry
                        // value is false, items that use PID are left out.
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

                mapQtyDealItem.keySet().removeAll(listItemNotEligible);
            }
            break;
        }

        return checkRewardMinQty(promo_id, mapQtyDealItem);
    }

    /**
     * DISKONITEM drops items whose qty fails validateSyaratQty against the promo list row.
     * TEBUSMURAH and MINTOTALTEBUSMURAH sum the item quantities and empty the map when
     * validateDealQty rejects the sum. The other modes are not tested. An empty map fails, keeping
     * a conflict message if one is set.
     */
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
            if (msg == null || !msg.contains("Batalkan promo")) {
                msg = "Promo tidak memenuhi syarat!!";
            }
            return false;
        }

        return true;
    }

    /**
     * Drops D items that are already the reward of another promo in a different promo_cat, with a
     * conflict message; only the first D row for each item is looked at. Items dropped here are
     * marked settled, while same-category rewards are left to checkRewardPriority. The null key
     * matches a bill-level D row.
     */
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

                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
                lookupRow.setString("promo_role", "D");
                List<Long> listItemNotEligible = new ArrayList<Long>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();

                    boolean isItemChecked = false;
                    BHelp.setLong2(lookupRow, "item_id", item_id);
                    boolean isItemExist = dsSalePromo.locate(lookupRow, Locate.FIRST);
                    if (isItemExist) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        String promocat_apply = dsSalePromo.getString("promo_cat");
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

    /**
     * Among rewards of the same promo_cat, a higher priority value than the promo already
     * rewarding the item drops the item; an equal priority leaves it unsettled and raises
     * doNextCheckItemAppliedByOtherPromo for checkRewardSamePriority. The flag is lowered first,
     * so what the S-side checks set is replaced here. Example: priority 4 against applied 2 drops
     * the item.
     */
    private boolean checkRewardPriority(Long promo_id, Map<Long, BigDecimal> mapQtyDealItem) {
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

                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});
                lookupRow.setString("promo_role", "D");
                lookupRow.setString("promo_cat", promo_cat);

                List<Long> listItemNotEligible = new ArrayList<Long>();
                boolean prioritySama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();

                    // Items already dropped by checkRewardAppliedReward are skipped.
                    if (listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                        continue;
                    }

                    boolean isItemChecked = true;
                    BHelp.setLong2(lookupRow, "item_id", item_id);

                    boolean isItemExist = dsSalePromo.locate(lookupRow, Locate.FIRST);
                    if (isItemExist) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        Short priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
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

    /**
     * With cross-promo checks on, it settles equal-priority rewards, then S items that are bonus
     * rewards elsewhere, then D items that are S items elsewhere. It then reconciles items that
     * sit on both sides and fixes the final quantities, which only happens when every check
     * passed.
     */
    private boolean checkSyaratWithReward(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem, boolean checkItemAppliedByOtherPromo) {
        if (checkItemAppliedByOtherPromo) {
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

        // S quantities are fixed first, because the D quantities are derived from them.
        setFinalQtySyaratItem(promo_id, mapQtySyaratItem, mapQtyDealItem);
        setFinalQtyDealItem(promo_id, mapQtySyaratItem, mapQtyDealItem);

        return true;
    }

    /**
     * Judges the D items left unsettled by checkRewardPriority against the promo already rewarding
     * them. MINTOTALTEBUSMURAH and MINTOTALBONUSITEM only share with the same deal mode;
     * DISKONITEM and BUYXGETX need the item in their own S map; the other modes need an S item in
     * common with the applied promo, the null key counting only for bill deal modes. Example: S
     * items {3,4} against applied S items {4} share item 4.
     */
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

                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});
                lookupRow.setString("promo_role", "D");
                lookupRow.setString("promo_cat", promo_cat);

                List<Long> listItemNotEligible = new ArrayList<Long>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();

                    if (listItemReward_AppliedByOtherPromo_Checked.contains(item_id)) {
                        continue;
                    }

                    boolean isItemChecked = true;
                    BHelp.setLong2(lookupRow, "item_id", item_id);

                    boolean isItemEligible = true;
                    boolean isItemExist = dsSalePromo.locate(lookupRow, Locate.FIRST);
                    if (isItemExist) {
                        Long promo_id_apply = dsSalePromo.getLong("promo_id");
                        String dealMode_apply = PromoList.getInstance().getDealMode(promo_id_apply);
                        if (!Objects.equals(promo_id, promo_id_apply)) {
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
                                    isItemEligible = false;
                                }
                            } else {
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
                                // The applied promo's S items are read back from SalePromo through
                                // getMapQtySyaratItem.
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

    /**
     * For item deal modes, looks at S items that are D rows of a BONUS category promo. A non-bonus
     * promo drops such items. A bonus promo drops them only when they belong to another promo, are
     * not in its own D map and are not yet its own S items.
     */
    private boolean checkSyaratItemAppliedReward(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM":
            case "BUYXGETX":
            case "BUYXGETY":
            case "TEBUSMURAH": {
                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);

                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_cat"});

                List<Long> listItemNotEligible = new ArrayList<Long>();

                boolean promo_id_is_bonus = PromoList.getInstance().isBonus(promo_id);

                lookupRow.setString("promo_role", "D");
                lookupRow.setString("promo_cat", "BONUS");
                listItemNotEligible.clear();

                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();

                    boolean itemNotEligible = false;

                    if (item_id != null) {
                        BHelp.setLong2(lookupRow, "item_id", item_id);
                        boolean isItemExist = dsSalePromo.locate(lookupRow, Locate.FIRST);
                        if (isItemExist) {
                            Long promo_id_apply = dsSalePromo.getLong("promo_id");
                            if (!promo_id_is_bonus) {
                                itemNotEligible = true;
                            } else {
                                if (!Objects.equals(promo_id, promo_id_apply)
                                        && !mapQtyDealItem.containsKey(item_id)) {
                                    // This overload takes an item id and looks for an S row of
                                    // this promo for that item on any dno.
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
                    return checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
                }

                return true;

            }
            default: {
                return true;
            }
        }
    }

    /**
     * For BUYXGETX, BUYXGETY and MINTOTALBONUSITEM, walks every S row of each D item. An S row of
     * a non-BONUS promo drops the item. An S row of another BONUS promo drops it when the item is
     * not in this promo's S map, is not yet its D item, and this promo's priority value is at
     * least the other's; e.g. 2 against 2 drops it. The walk stops at the first row that drops the
     * item.
     */
    private boolean checkRewardAppliedSyarat(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "BUYXGETX", "BUYXGETY", "MINTOTALBONUSITEM" -> {
                DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
                DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
                List<Long> listItemNotEligible = new ArrayList<>();

                Short priority = PromoList.getInstance().getPriority(promo_id);

                boolean itemNotEligible;

                lookupRow.setString("promo_role", "S");
                listItemNotEligible.clear();
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    itemNotEligible = false;
                    if (item_id != null) {
                        BHelp.setLong2(lookupRow, "item_id", item_id);
                        // 32 = locate first match, 2 = locate next match
                        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                            Long promo_id_apply = dsSalePromo.getLong("promo_id");
                            String promo_cat_apply = dsSalePromo.getString("promo_cat");
                            Short priority_apply = PromoList.getInstance().getPriority(promo_id_apply);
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
                            while (!itemNotEligible && dsSalePromo.locate(lookupRow, Locate.NEXT)) {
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
                                // The message names the promo of the last row examined.
                                msg = String.format("Batalkan promo %s terlebih dulu!!", Promo.getInstance().getName(promo_id_apply));
                            }
                        }
                    }
                }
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
     * Reconciles items present on both sides; DISKONITEM returns true after its block, BUYXGETX
     * returns the result of its quantity test.
     */
    private boolean checkSyaratAndRewardSameItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        switch (dealMode) {
            case "DISKONITEM", "BUYXGETX" -> {
                // DISKONITEM and BUYXGETX keep only items present in both maps; the null key stays
                // in the S map.
                List<Long> listItemNotEligible = new ArrayList<>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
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
                    if (!mapQtySyaratItem.containsKey(item_id)) {
                        if (!listItemNotEligible.contains(item_id)) {
                            listItemNotEligible.add(item_id);
                        }
                    }
                }

                for (Long item_id : listItemNotEligible) {
                    mapQtyDealItem.remove(item_id);
                }

                // For BUYXGETX each S qty is reduced by the qty this promo already gives as bonus
                // on that item, the quantity test runs again, and D items that lost their S entry
                // are dropped. Example: 6 pieces with 2 already given as bonus leave 4 on the S
                // side.
                if (dealMode.equals("BUYXGETX")) {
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

                    // The quantity test decides the outcome, after the D map was brought in line
                    // with it.
                    return checkSyaratItemMinQty;
                }

            }
            // TEBUSMURAH and BUYXGETY only need work when some item is in both maps. They compute
            // an S budget, qtySyaratAkhirTmp, and then split the shared items between the two
            // sides.
            case "TEBUSMURAH", "BUYXGETY" -> {
                boolean isSyaratDealSama = false;
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long itemid = entry.getKey();
                    if (mapQtySyaratItem.containsKey(itemid)) {
                        isSyaratDealSama = true;
                        break;
                    }
                }

                if (!isSyaratDealSama) {
                    return true;
                }

                BigDecimal qtySyaratAkhirTmp = BigDecimal.ZERO;
                // TEBUSMURAH tries moving 1 up to all shared pieces to the D side and keeps the
                // move with the highest getMaxDealQty among those passing both quantity tests;
                // ties keep the smaller move. Example: S-only 2 and shared 3 try D 1, 2 and 3 with
                // S 4, 3 and 2. If no move passes, all shared pieces stay on the S side.
                if (dealMode.equals("TEBUSMURAH")) {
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
                    // intValue truncates the shared quantity to whole pieces.
                    for (int i = 1; i <= qtySyaratDeal.intValue(); i++) {
                        qtyDealFixTmp = qtyDealFix.add(new BigDecimal(i));
                        qtySyaratFixTmp = qtySyaratFix.add(qtySyaratDeal.subtract(new BigDecimal(i)));
                        qtyMaxDealTmp = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyaratFixTmp, qtyDealFixTmp);
                        if (PromoHelper.getInstance().validateSyaratQty(promo_id, qtySyaratFixTmp)
                                && PromoHelper.getInstance().validateDealQty(promo_id, qtyDealFixTmp)) {
                            if (qtyMaxDealTertinggiTmp.compareTo(qtyMaxDealTmp) < 0) {
                                qtyMaxDealTertinggiTmp = qtyMaxDealTmp;
                                maxIncrement = i;
                            }
                        }

                    }

                    BigDecimal qtyDealTambahan = new BigDecimal(maxIncrement);
                    qtyDealFix = qtyDealFix.add(qtyDealTambahan);
                    qtySyaratFix = qtySyaratFix.add(qtySyaratDeal.subtract(qtyDealTambahan));
                    qtySyaratAkhirTmp = qtySyaratFix;
                } else {
                    //cek item yang digunakan untuk promo lain. tetapi di use juga untuk promo BUY X GET Y ini
                    BigDecimal qtyBonusItemSD = BigDecimal.ZERO;
                    // BUYXGETY adds up the bonus this promo already gives on shared items. With
                    // none, the budget is the whole S quantity; otherwise the bonus is taken out
                    // of it and any bonus above what getMaxDealQty allows for the reduced quantity
                    // is put back. Example: S 10 and bonus 3 give 7, and if the maximum deal for 7
                    // were 2 the budget would become 8.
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
                        qtySyaratAkhirTmp = qtySyaratAkhirTmp.subtract(qtyBonusItemSD);
                        BigDecimal maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyaratAkhirTmp);
                        if ((qtyBonusItemSD.compareTo(maxDealQty)) > 0) {
                            qtySyaratAkhirTmp = qtySyaratAkhirTmp.add(qtyBonusItemSD).subtract(maxDealQty);
                        }
                    }

                }

                // The S map is rebuilt from a copy: the null key keeps its value, items only on
                // the S side keep their full qty in the first pass and use up the budget, and
                // shared items take what is left in the second pass. Example: budget 5, S-only
                // item A with 3 and shared item B with 4 end as S B=2 and D B=2.
                Map<Long, BigDecimal> mapQtySyaratItemTmp = new HashMap<>();
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qty = entry.getValue();
                    mapQtySyaratItemTmp.put(item_id, qty);
                }

                mapQtySyaratItem.clear();
                if (mapQtySyaratItemTmp.containsKey(null)) {
                    mapQtySyaratItem.put(null, mapQtySyaratItemTmp.get(null));
                }
                mapQtySyaratItemTmp.remove(null);
                for (int i = 1; i <= 2; i++) {
                    for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItemTmp.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qtyItem = entry.getValue();
                        if (mapQtyDealItem.containsKey(item_id)) {
                            if (i == 1) {
                                continue;
                            }
                            BigDecimal qtyTmp = BigDecimal.ZERO;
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
                            // TEBUSMURAH takes a shared item out of the D map before adding back
                            // the part not used as S; BUYXGETY sets it to 0 first, which keeps the
                            // item as a candidate even when nothing is left over.
                            if (dealMode.equals("TEBUSMURAH")) {
                                mapQtyDealItem.remove(item_id);
                            } else {
                                //untuk buy x get Y              
                                mapQtyDealItem.put(item_id, BigDecimal.ZERO);
                            }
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

                // Both quantity tests must pass on the rebuilt maps.
                boolean checkSyaratItemMinQty = checkSyaratItemMinQty(promo_id, mapQtySyaratItem);
                if (checkSyaratItemMinQty) {
                    return checkRewardMinQty(promo_id, mapQtyDealItem);

                } else {
                    return false;
                }

            }

        }

        return true;
    }

    /**
     * Caps S quantities. DISKONITEM and BUYXGETX cap each item separately with getMaxSyaratQty.
     * TEBUSMURAH and BUYXGETY cap the summed qty, also passing the available deal qty when the
     * promo is not a bonus, and setFinalMapQty spreads the cap over the items.
     */
    private void setFinalQtySyaratItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);

        switch (dealMode) {
            case "DISKONITEM", "BUYXGETX" -> {
                // The loop walks a copy while the capped values are written into the map.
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
                setFinalMapQty(promo_id, "S", mapQtySyaratItem, qtySyaratFinal);
            }

        }

    }

    /**
     * Derives D quantities. For DISKONITEM and BUYXGETX each S item gets getMaxDealQty of its own
     * S qty, which replaces or adds that item in the D map. The other reward modes compute one
     * total, from the summed S qty when product conditions are used and from the promo alone
     * otherwise, and setFinalMapQty spreads it.
     */
    private void setFinalQtyDealItem(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        String dealMode = PromoList.getInstance().getDealMode(promo_id);

        switch (dealMode) {
            case "DISKONITEM", "BUYXGETX" -> {
                for (Map.Entry<Long, BigDecimal> entry : mapQtySyaratItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtySyarat = entry.getValue();
                    if (item_id != null) {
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
                    qtyDealFinal = PromoHelper.getInstance().getMaxDealQty(promo_id);
                }

                setFinalMapQty(promo_id, "D", mapQtyDealItem, qtyDealFinal);

            }

        }

    }

    /**
     * Spreads a total over the items of a map and returns what could not be placed. Items that
     * already carry this role for the promo in SalePromo are served first, up to the smaller of
     * that qty and the map qty, and then topped up; other items take what remains in map order and
     * are removed once nothing is left. The null key is not touched. Example: {A=4, B=3}, total 5,
     * A already at 2: A is served 2, then, visiting A first, A=4 and B=1.
     */
    private BigDecimal setFinalMapQty(Long promo_id, String promo_role, Map<Long, BigDecimal> mapQtyItem, BigDecimal qtyFinal) {
        Map<Long, BigDecimal> mapQtyItemTmp = new HashMap<>();
        Map<Long, BigDecimal> mapQtyItemApplied = new HashMap<>();
        List<Long> itemidTmp = new ArrayList<>();
        List<Long> itemidQtyZeroTmp = new ArrayList<>();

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

            // Applied items share the total first; once it runs out the rest lose their place.
            if (qtyFinal.compareTo(BigDecimal.ZERO) > 0) {
                if (qtyFinal.compareTo(qty) >= 0) {
                    qtyFinal = qtyFinal.subtract(qty);
                } else {
                    mapQtyItemApplied.put(item_id, qtyFinal);
                    qtyFinal = BigDecimal.ZERO;
                }
            } else {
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
                    BigDecimal qtyDiff = qty.subtract(qtyFix);

                    // An applied item is topped up toward its map qty from what is left of the
                    // total.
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
                // Zero entries are bonus candidates; they are removed at the end only if the total
                // was used up.
                if (qty.compareTo(BigDecimal.ZERO) == 0) {
                    if (!itemidQtyZeroTmp.contains(item_id)) {
                        itemidQtyZeroTmp.add(item_id);
                    }
                }
            }
        }

        if (!(qtyFinal.compareTo(BigDecimal.ZERO) > 0)) {
            for (Long itemid : itemidQtyZeroTmp) {
                mapQtyItem.remove(itemid);
            }
        }

        return qtyFinal;
    }

    /**
     * Lowers both reset flags by passing a null promo id.
     */
    private void resetFlagResetBonus() {
        setFlagResetBonus(null);
    }

    /* set flag untuk ke detail promo mana akan direset */
    private void setFlagResetBonus(Long promo_id) {
        // Static flags read through isResetBonus and getResetBonusPromoid while the removal dialog
        // is shown; a null id lowers the flag.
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
        // Undoes every applied promo without rechecking others, deleting bonus rows or offering
        // their removal. Returns false when there are no SalePromo rows. It owns the calculation
        // only when none is running.
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        if (dsSalePromo.getRowCount() <= 0) {
            return false;
        }

        boolean reset = false;
        resetValue();
        boolean isPromoOwner = false;
        int bookmark = trans.getDataSetDetail().getRow();
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            List<Long> listPromoApplied = getAppliedPromo();
            for (Long promo_id : listPromoApplied) {
                reset = true;
                // Bonus removal is on, but there is no recheck of other promos and no recomputed
                // subtotal.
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
        renumberDno();
        return reset;
    }

    /**
     * Reset nilai promo
     */
    private void reset(Long promo_id) {
        // Undoes every row of a promo and turns bonus rows back into normal rows instead of
        // deleting them; apply uses it before writing the promo again.
        reset(promo_id, false, false, false);
    }

    /**
     * Reset nilai promo
     */
    private void reset(Long promo_id, boolean isDeleteBonus, boolean recheckAppliedPromo, boolean recalcSubtotalNormal) {
        // Undoes a promo that has SalePromo rows. Item and bill deal modes undo every row. Bonus
        // modes with isDeleteBonus undo the S rows and hand the D rows to removeBonusAuto, which
        // deletes them for BUYXGETX with auto-calc on and otherwise asks through the listener;
        // without isDeleteBonus every row is undone in place. The message is set only when rows
        // existed.
        boolean isPromoOwner = false;
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            // Map of every dno, null for bill rows, to its roles for this promo.
            Map<Short, List<String>> mapSaleDRole = getMapSaledRole(promo_id, null);
            if (!mapSaleDRole.isEmpty()) {
                if (isDeleteBonus) {
                    // Signals the recheck passes that rewards were removed.
                    isReset = true;
                }
                DataSet dsDetail = trans.getDataSetDetail();
                int bookmark = dsDetail.getRow();
                String dealMode = PromoList.getInstance().getDealMode(promo_id);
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
                            mapSaleDRole = getMapSaledRole(promo_id, "S");
                            resetValueReward(promo_id, mapSaleDRole);
                            boolean autoremoveBonus = false;
                            if (dealMode.equals("BUYXGETX") && trans.isAutoCalculatePromo()) {
                                autoremoveBonus = true;
                            }
                            mapSaleDRole = getMapSaledRole(promo_id, "D");
                            if (!mapSaleDRole.isEmpty()) {
                                if (recalcSubtotalNormal) {
                                    // Raised only for the removeBonusAuto call, so removeBonus
                                    // recomputes subtotal_normal after undoing values when
                                    // recalcSubtotalNormal was asked for.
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
                dsDetail.goToRow(bookmark);
                // Other applied promos are rechecked after the cursor is restored.
                if (recheckAppliedPromo) {
                    doCheckPromoApplied(false, false);
                }
                msg = "Promo dibatalkan!!";
            }
        } catch (Exception e) {
            msg = "Promo tidak memenuhi syarat!!";
            // The failure is logged with the promo id and the message set to the generic failure.
            LogHelper.setLogError(this.getClass(), String.format(getResourcesBL("log.ex.resetpromo"), promo_id), trxType, e);
            Exceptions.printStackTrace(e);
        } finally {
            if (isPromoOwner) {
                finishCalc();
            }
        }
    }

    /**
     * For each dno and role it undoes the reward on the row and then deletes the matching
     * SalePromo rows. S rows lose isautogen unless another promo still links the row. D rows of
     * bonus promos get the list price for their qty, no discount and isbonus false; discount
     * promos lose their discount; override promos get the list price for the total qty. A bill D
     * row gets back the point redemption discount, or none. Afterwards bonus items may be repriced
     * and, with MERGE_QTY, rows merged.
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
                                if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                                    // Checked while this promo's rows still exist; true when any
                                    // other promo links the row.
                                    boolean isAutogen = isAutogen(saledno, promo_id);
                                    if (promo_role.equals("S")) {
                                        if (!isAutogen) {
                                            dsDetail.setBoolean("isautogen", false);
                                        }
                                    } else if (promo_role.equals("D")) {

                                        /* simpa unit jg, agar qty price bs dicalc ulang */
                                        Long item_id = dsDetail.getLong("item_id");
                                        Long unit = dsDetail.getLong("unit");
                                        // Item and unit pairs are kept so the rows can be merged
                                        // again afterwards.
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

                                        // Before and after copies of the row feed the change log.
                                        DataRow drOldValue = new DataRow(dsDetail);
                                        dsDetail.copyTo(drOldValue);

                                        if (!isAutogen) {
                                            dsDetail.setBoolean("isautogen", false);
                                        }
                                        boolean isBonus = PromoList.getInstance().isBonus(promo_id);
                                        if (isBonus) {

                                            // Bonus items whose price depends on total quantity
                                            // are queued for repricing after the loop, once all
                                            // rows are back to normal.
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
                                            // The price is looked up for this row's own qty.
                                            Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"), item_id, unit,
                                                    dsMaster.getLong("bp_id"), dsMaster.getLong("channel_id"), dsDetail.getBigDecimal("qty"));
                                            dsDetail.setString("discexp", null);
                                            dsDetail.setBigDecimal("listprice", price.getListPrice());
                                            dsDetail.setBoolean("isbonus", false);
                                        } else if (PromoList.getInstance().isDiskon(promo_id)) {
                                            dsDetail.setString("discexp", null);
                                        } else if (PromoList.getInstance().isPriceOveride(promo_id)) {
                                            // Override rows are priced for the item's total qty
                                            // when quantity pricing applies, otherwise for the row
                                            // qty.
                                            BigDecimal qty = dsDetail.getBigDecimal("qty");
                                            /* Get total pembelian item */
                                            BigDecimal qtyTotal = getQtyTotalPrice(item_id, dsDetail.getLong("unit"), qty);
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
                                // A row with no dno is the bill discount.
                                if (promo_role.equals("D")) {
                                    /* ini hanya untuk diskon nota */
                                    String oldDisc = dsMaster.getString("discexp");

                                    /* reset diskon ke diskon asal sebelum poin*/
                                    String newDisc = null;
                                    // When the point module is active and has a bill redemption,
                                    // its discount stays on the bill.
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
                        // Repricing uses the quantities after every reset row of this call is back
                        // to normal.
                        Long item_id = entry.getKey();
                        List<Long> listUnit = entry.getValue();
                        for (Long unit : listUnit) {
                            calcQtyPrice(item_id, unit);
                        }
                    }

                    /* merge bonus */
                    if (MERGE_QTY) {
                        // Merging uses the item and unit of each reset D row.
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

    /**
     * With isAuto the bonus rows are deleted at once. Otherwise the static flags are set, the
     * listener shows the dialog, and the flags are lowered as soon as showDialogPromo returns.
     */
    private void removeBonusAuto(Long promo_id, boolean isAuto) {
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
        // With isDeleted, each detail row linked as this promo's D row is deleted and logged, and
        // all SalePromo rows of that dno are deleted, for every promo. Without it the reward
        // values are undone in place and, if isCalcSubtotalNormal is raised, subtotal_normal is
        // recomputed.
        DataSet dsDetail = trans.getDataSetDetail();
        boolean isPromoOwner = false;
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            dsDetail.goToRow(0);
            // The dno map is built before any row is deleted, so deleting rows does not change
            // what is visited.
            Map<Short, List<String>> mapSaleDRole = getMapSaledRole(promo_id, "D");
            if (isDeleted) {
                for (Map.Entry<Short, List<String>> entry : mapSaleDRole.entrySet()) {
                    Short saledno = entry.getKey();
                    DataRow lookupRow = new DataRow(dsDetail, "dno");
                    lookupRow.setShort("dno", saledno);
                    if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                        // Counts are rebuilt on the next check because a row disappears.
                        initMapQtyAllItem = true;

                        DataRow drOldValue = new DataRow(dsDetail);
                        dsDetail.copyTo(drOldValue);
                        dsDetail.deleteRow();
                        LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.removepromo"), promo_id),
                                trxType, drOldValue);

                        // Deleting leaves a gap in the dno sequence, so renumbering is requested.
                        updateSaleDnoRelation = true;

                        deleteSalePromo(saledno);
                    }
                }
            } else {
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
     * Deletes every SalePromo row of a dno, whatever its promo and role.
     */
    private void deleteSalePromo(Short saledno) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        List<String> listLookup = new ArrayList<>();
        listLookup.add("saledno");
        DataRow lookupRow = new DataRow(dsSalePromo, listLookup.toArray(new String[listLookup.size()]));
        BHelp.setShort2(lookupRow, "saledno", saledno);
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            dsSalePromo.deleteRow();
            while (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                dsSalePromo.deleteRow();
            }
        }
    }

    /**
     * Deletes the SalePromo rows matching dno, role and promo, restarting the search after each
     * delete.
     */
    private void deleteSalePromo(Short saledno, Long promo_id, String promo_role) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        List<String> listLookup = new ArrayList<>();
        listLookup.add("saledno");
        listLookup.add("promo_role");
        listLookup.add("promo_id");
        DataRow lookupRow = new DataRow(dsSalePromo, listLookup.toArray(new String[listLookup.size()]));
        BHelp.setShort2(lookupRow, "saledno", saledno);
        lookupRow.setString("promo_role", promo_role);
        BHelp.setLong(lookupRow, "promo_id", promo_id);
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            dsSalePromo.deleteRow();
            while (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                dsSalePromo.deleteRow();
            }
        }
    }

    /****
     * merge bonus item antar detail
     */
    private void mergeItem(Long item_id, Long promo_id, Long unit) {
        // PID items are merged only among rows with the same pid; other items among all rows of
        // the same unit.
        if (isUsePID(item_id)) {
            mergeItemPID(item_id, promo_id, unit);
        } else {
            mergeItemNonPID(item_id, promo_id, unit);
        }
    }

    /* merge bonus item PID */
    private void mergeItemPID(Long item_id, Long promo_id) {
        // Without a unit, the units are taken from the item's rows.
        mergeItemPID(item_id, promo_id, null);
    }

    /**
     * Collects the units of the item's rows, or uses par_unit when the item has no row. For each
     * unit, the first row of each pid collects the qty of later rows with the same item, unit and
     * pid; those rows are deleted and logged, and their SalePromo rows move with mergeSalePromo.
     */
    private void mergeItemPID(Long item_id, Long promo_id, Long par_unit) {
        DataSet dsDetail = trans.getDataSetDetail();
        List<Long> listUnit = new ArrayList<Long>();
        DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id"});
        lookupRow.setLong("item_id", item_id);
        if (dsDetail.locate(lookupRow, Locate.FIRST)) {
            Long unit = dsDetail.getLong("unit");
            if (!listUnit.contains(unit)) {
                listUnit.add(unit);
            }

            while (dsDetail.locate(lookupRow, Locate.NEXT)) {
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
            List<Short> listSaleDChecked = new ArrayList<Short>();
            lookupRow = new DataRow(dsDetail, new String[]{"item_id", "unit"});
            lookupRow.setLong("item_id", item_id);
            lookupRow.setLong("unit", unit);
            DataRow lookupRowPID = new DataRow(dsDetail, new String[]{"item_id", "pid", "unit"});
            lookupRowPID.setLong("item_id", item_id);
            lookupRowPID.setLong("unit", unit);

            if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                String pid = dsDetail.getString("pid");

                lookupRowPID.setString("pid", pid);
                if (dsDetail.locate(lookupRowPID, Locate.FIRST)) {
                    short saledno_dst = dsDetail.getShort("dno");
                    // A target row is processed once per unit.
                    if (!listSaleDChecked.contains(saledno_dst)) {
                        short saledno_src;

                        listSaleDChecked.add(saledno_dst);
                        while (dsDetail.locate(lookupRowPID, Locate.NEXT)) {
                            if (!listSaleDChecked.contains(dsDetail.getShort("dno"))) {
                                saledno_src = dsDetail.getShort("dno");

                                DataRow drOldValue = new DataRow(dsDetail);
                                dsDetail.copyTo(drOldValue);

                                // qty and discount are read before the row is deleted; the target
                                // row then takes the deleted row's discount.
                                BigDecimal qty = dsDetail.getBigDecimal("qty");
                                String discexp = dsDetail.getString("discexp");
                                dsDetail.deleteRow();

                                LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.merge"), promo_id),
                                        trxType, drOldValue);

                                this.updateSaleDnoRelation = true;

                                DataRow tmp = new DataRow(dsDetail, new String[]{"dno"});
                                tmp.setShort("dno", saledno_dst);
                                if (dsDetail.locate(tmp, Locate.FIRST)) {
                                    drOldValue = new DataRow(dsDetail);
                                    dsDetail.copyTo(drOldValue);

                                    dsDetail.setBigDecimal("qty", dsDetail.getBigDecimal("qty").add(qty));
                                    dsDetail.setString("discexp", discexp);

                                    DataRow drNewValue = new DataRow(dsDetail);
                                    dsDetail.copyTo(drNewValue);

                                    LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.resetpromo.merge"), promo_id),
                                            trxType, drOldValue, drNewValue);
                                }

                                // SalePromo rows follow the deleted row into the target.
                                mergeSalePromo(saledno_dst, saledno_src);
                            }
                        }
                    }
                }

                // The same merge for the remaining rows of the unit, each with its own pid.
                while (dsDetail.locate(lookupRow, Locate.NEXT)) {
                    pid = dsDetail.getString("pid");
                    lookupRowPID.setString("pid", pid);
                    if (dsDetail.locate(lookupRowPID, Locate.FIRST)) {
                        short saledno_dst = dsDetail.getShort("dno");

                        if (!listSaleDChecked.contains(saledno_dst)) {
                            short saledno_src;

                            listSaleDChecked.add(saledno_dst);
                            while (dsDetail.locate(lookupRowPID, Locate.NEXT)) {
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
                                    if (dsDetail.locate(tmp, Locate.FIRST)) {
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

    /**
     * Merges per unit over every unit the item has rows in.
     */
    private void mergeItemNonPID(Long item_id, Long promo_id) {
        mergeItemNonPID(item_id, promo_id, null);
    }

    /**
     * With no par_unit the units come from the item's rows; with one, only that unit is merged.
     * For each unit the first row collects the qty of every later row and takes its discount; the
     * later rows are deleted and their SalePromo rows moved. Example: dno 3 with qty 1 and dno 5
     * with qty 2 become dno 3 with qty 3.
     */
    private void mergeItemNonPID(Long item_id, Long promo_id, Long par_unit) {
        DataSet dsDetail = trans.getDataSetDetail();
        List<Long> listUnit = new ArrayList<Long>();
        DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id"});
        lookupRow.setLong("item_id", item_id);
        if (par_unit == null) {
            if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                Long unit = dsDetail.getLong("unit");
                if (!listUnit.contains(unit)) {
                    listUnit.add(unit);
                }

                while (dsDetail.locate(lookupRow, Locate.NEXT)) {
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
            if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                Short saledno_src;
                Short saledno_dst = dsDetail.getShort("dno");
                while (dsDetail.locate(lookupRow, Locate.NEXT)) {
                    if (saledno_dst != dsDetail.getShort("dno")) {
                        saledno_src = dsDetail.getShort("dno");

                        DataRow drOldValue = new DataRow(dsDetail);
                        dsDetail.copyTo(drOldValue);

                        BigDecimal qty = dsDetail.getBigDecimal("qty");
                        String discexp = dsDetail.getString("discexp");
                        dsDetail.deleteRow();

                        LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.delitem.resetpromo.merge"), promo_id),
                                trxType, drOldValue);

                        // Deletion requests renumbering.
                        this.updateSaleDnoRelation = true;

                        DataRow tmp = new DataRow(dsDetail, new String[]{"dno"});
                        tmp.setShort("dno", saledno_dst);
                        if (dsDetail.locate(tmp, Locate.FIRST)) {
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
     * Moves SalePromo rows from src to dst one at a time. When dst already has a row for the same
     * promo and role, the qty is added to it and the src row deleted; otherwise the src row is
     * relinked to dst. Each call handles one row and recurses until src has none left. Example:
     * src (9, D, 2) into dst (9, D, 1) gives dst qty 3.
     */
    private void mergeSalePromo(Short saledno_dst, Short saledno_src) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno"});
        lookupRow.setShort("saledno", saledno_src);
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            Long promo_id_src = dsSalePromo.getLong("promo_id");
            String promo_role_src = dsSalePromo.getString("promo_role");
            BigDecimal promo_qty_src = dsSalePromo.getBigDecimal("promo_qty");
            DataRow lookupRow2 = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
            lookupRow2.setLong("promo_id", promo_id_src);
            lookupRow2.setString("promo_role", promo_role_src);
            lookupRow2.setShort("saledno", saledno_dst);

            if (dsSalePromo.locate(lookupRow2, Locate.FIRST)) {
                dsSalePromo.setBigDecimal("promo_qty",
                        dsSalePromo.getBigDecimal("promo_qty")
                                .add(promo_qty_src));
                // Locating the dst row moved the cursor, so the src row is located again before it
                // is deleted.
                if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                    dsSalePromo.deleteRow();
                }
            } else {
                dsSalePromo.setShort("saledno", saledno_dst);
            }

            mergeSalePromo(saledno_dst, saledno_src);
        }
    }

    /**
     * Clears the pending bonus fields.
     */
    private void resetFlagApplyBonus() {
        setFlagApplyBonus(null, null, null);
    }

    /**
     * Static fields read through the getters while the bonus dialog is open; a null promo lowers
     * isApplyBonus.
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
     * First rechecks other applied promos that share items with this one. If none do, it saves
     * this promo's current S and D quantities, removes its BUYXGETX bonus rows, undoes it, and
     * writes the new S rows and the reward; on failure the saved state is written back. If others
     * were rechecked, this promo is checked again from fresh counts, and when it still fails the
     * others are checked once more.
     */
    private boolean apply(Long promo_id, Map<Long, BigDecimal> mapQtySyaratItem, Map<Long, BigDecimal> mapQtyDealItem) {
        List<Long> ListOtherPromo = checkOtherPromoApplied(promo_id, mapQtySyaratItem, mapQtyDealItem);
        if (ListOtherPromo == null || ListOtherPromo.isEmpty()) {
            Map<Long, BigDecimal> mapQtySyaratItemOld = getMapQtySyaratItem(promo_id);
            Map<Long, BigDecimal> mapQtyDealItemOld = getMapQtyDealItem(promo_id);
            // Kept both for rollback and to see whether the reward changed subtotal_normal.
            BigDecimal subtotalOld = subtotal_normal;

            String dealMode = PromoList.getInstance().getDealMode(promo_id);

            if (dealMode.equals("BUYXGETX")) {
                removeBonus(promo_id, true);
            }

            // Undone before rewriting, so no stale S or D row survives alongside the new
            // quantities.
            reset(promo_id);

            applySyarat(promo_id, mapQtySyaratItem);

            boolean isApply = applyReward(promo_id, mapQtySyaratItem, mapQtyDealItem, true);

            if (isApply) {
                // A changed subtotal can break the minimum spend of other applied promos.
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
            boolean isApply = doCheckPromo(promo_id);

            if (!isApply) {
                doCheckPromoApplied(ListOtherPromo);
            }

            return isApply;
        }
    }

    /**
     * Restores a promo from saved quantities, skipping the subtotal check, and puts back the saved
     * subtotal_normal. When either saved map is empty the promo stays undone.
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
     * Finds other applied promos competing for this promo's items and rechecks each on counts that
     * exclude those items. When both are BONUS promos, this promo's D items are also kept out of
     * the other's S side and its S items out of the other's D side. The null bill key is excluded
     * from the others' S side only for bill deal modes, which makes their bill check fail. Returns
     * the promos found.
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
     * Collects other promos in SalePromo that share items. S items match S rows of the same
     * promo_cat for item deal modes, or of the same deal_mode including the null key for bill deal
     * modes. D items match D rows of any promo. Bonus modes also match D items against others' S
     * rows and S items against others' D rows of the same promo_cat. The list keeps first-found
     * order without duplicates.
     */
    private List<Long> getOtherPromoApplied(Long promo_id, List<Long> listSyaratItem, List<Long> listDealItem) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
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
                if (!checkNota && item_id == null) {
                    continue;
                }
                BHelp.setLong2(lookupRow, "item_id", item_id);
                if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                    Long promo_id_apply = dsSalePromo.getLong("promo_id");

                    if (!Objects.equals(promo_id, promo_id_apply)
                            && !listPromo.contains(promo_id_apply)) {
                        listPromo.add(promo_id_apply);
                    }
                }
            }
        }

        if (listDealItem != null && !listDealItem.isEmpty()) {
            DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role"});
            lookupRow.setString("promo_role", "D");
            for (Long item_id : listDealItem) {
                BHelp.setLong2(lookupRow, "item_id", item_id);
                if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
                    Long promo_id_apply = dsSalePromo.getLong("promo_id");
                    if (!Objects.equals(promo_id, promo_id_apply)
                            && !listPromo.contains(promo_id_apply)) {
                        listPromo.add(promo_id_apply);
                    }
                }
            }
        }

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
                        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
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
                        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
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
     * Writes S rows. The null key becomes a bill row with its qty. Each item's qty is spread over
     * its conv 1 rows in order, each row marked isautogen and given the smaller of its qty and
     * what is still needed. Example: 5 needed over rows of 3 and 4 gives 3 and 2. An item with
     * zero qty writes nothing.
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

                    if (qtySyarat.compareTo(BigDecimal.ZERO) > 0 && dsDetail.locate(lookupRow, Locate.FIRST)) {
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
                                && dsDetail.locate(lookupRow, Locate.NEXT)) {
                            // A row is linked at most once per item.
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

    /**
     * Applies the reward by deal mode. DISKONMASTER discounts the bill; DISKONITEM and the tebus
     * modes mark existing rows. BUYXGETX queues its whole D qty for new bonus rows. BUYXGETY and
     * MINTOTALBONUSITEM turn existing rows into bonus rows first, track the shortfall against the
     * maximum deal and, with checkSubtotal, test the bill total again. Remaining bonus goes
     * through addBonus.
     */
    private boolean applyReward(Long promo_id,
            Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem,
            boolean checkSubtotal) {
        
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
                        if(item_id != null) {
                            qtySyarat = qtySyarat.add(entry.getValue());
                        }
                    }
                    maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id, qtySyarat);
                } else {
                    maxDealQty = PromoHelper.getInstance().getMaxDealQty(promo_id);
                }
                // The shortfall starts at the maximum and each item lowers it by the qty it
                // covered. Example: maximum 3 with item A fully covering 2 leaves 1 to add.
                qtyDealKurangTotal = maxDealQty;
                for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItem.entrySet()) {
                    Long item_id = entry.getKey();
                    BigDecimal qtyDeal = entry.getValue();
                    if (qtyDeal.compareTo(BigDecimal.ZERO) > 0) {
                        BigDecimal qtyDealKurang = applyRewardDetail(promo_id, item_id, qtyDeal, use_product_condition);
                        // applyRewardDetail returns what it could not cover, so adding it back
                        // leaves only the covered qty subtracted.
                        qtyDealKurangTotal = qtyDealKurangTotal.subtract(qtyDeal).add(qtyDealKurang);
                    }
                }
                if (checkSubtotal) {
                    // If existing rows covered any qty, subtotal_normal is recomputed before the
                    // bill check.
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
        
        switch (dealMode) {
            case "BUYXGETX":
                if (!mapQtyDealItemKurang.isEmpty()) {
                    for (Map.Entry<Long, BigDecimal> entry : mapQtyDealItemKurang.entrySet()) {
                        Long item_id = entry.getKey();
                        BigDecimal qtyDealKurang = entry.getValue();
                        if (qtyDealKurang.compareTo(BigDecimal.ZERO) > 0) {
                            List<Long> listAvailableItemid = new ArrayList<>();
                            listAvailableItemid.add(item_id);
                            boolean addBonusAuto = true;
                            // PID items go through the dialog so a pid can be chosen.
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
                // Remaining bonus is offered through the dialog with every D item as a choice.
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
     * Marks conv 1 rows of an item as reward until qtyDeal is covered and returns the uncovered
     * qty. Rows already D for this promo are skipped. With splitSyaratDeal an S row of this promo
     * is not rewarded, and if it holds more than its S qty while other rows cannot cover the deal,
     * it is split so the excess becomes a separate row. A row larger than what is left is split
     * after the loop and only the needed part rewarded.
     */
    private BigDecimal applyRewardDetail(Long promo_id, Long item_id,
            BigDecimal qtyDeal, boolean splitSyaratDeal) {
        DataSet dsDetail = trans.getDataSetDetail();

        List<Short> listSaleDChecked = new ArrayList();
        DataRow lookupRow = new DataRow(dsDetail, new String[]{"item_id", "conv"});
        lookupRow.setLong("item_id", item_id);
        lookupRow.setBigDecimal("conv", BigDecimal.ONE);
        int bookmark = 0;
        if (qtyDeal.compareTo(BigDecimal.ZERO) > 0) {
            if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                // Total pieces of the item from the counts; it tells how many pieces other rows
                // could still give.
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
                        // Example: one row of 5 with S 3 and a deal of 2 leaves 0 pieces
                        // elsewhere, so the row keeps 3 and a new row of 2 is split off, which the
                        // loop can then reward.
                        BigDecimal qtyTmp = qtyTotal.subtract(qtySyaratTotal).subtract(qtyDetail);
                        if (qtyDeal.compareTo(qtyTmp) > 0) {
                            BigDecimal qtyDealKurang = qtyDeal.subtract(qtyTmp);
                            BigDecimal qtySplit = qtyDetail.subtract(qtyDealKurang);
                            splitItem(bookmark, qtySplit, promo_id);
                        }
                    } else {
                        // An S row holding no more than its S qty only adds to the S total.
                        qtySyaratTotal = qtySyaratTotal.add(qtySyarat);
                    }
                }
                if (isDeal) {
                    applyValueReward = false;
                }
                if (applyValueReward) {
                    qtyDeal = qtyDeal.subtract(qtyDetail);
                    // A row is rewarded whole while the remaining deal still covers it.
                    if (qtyDeal.compareTo(BigDecimal.ZERO) >= 0) {
                        applyValueReward(promo_id);
                    }
                }
                while (qtyDeal.compareTo(BigDecimal.ZERO) > 0
                        && dsDetail.locate(lookupRow, Locate.NEXT)) {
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
                // Negative means the last row was larger than needed. Example: 2 needed from a row
                // of 5 leaves -3; the row is split to 2, which is rewarded, and 3 move to a new
                // row.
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
     * Applies the promo's value to the bill or to the current detail row, so callers place the
     * cursor first. DISKONMASTER writes the promo discount, joined to a point redemption discount
     * when one exists, and a bill D row with qty 1. Item and tebus modes write the discount or
     * override price; bonus modes zero the price, clear the discount and mark the row as bonus.
     * Detail modes write a D row for the row qty and log the change.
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
                        // Example: a promo discount of 10 and a redemption discount of 5 are
                        // stored as 10+5.
                        newDisc = newDisc + "+" + PoinCalculator.getInstance().getDiscExpRedeem(redeemid);
                    }
                }
            }
            dsMaster.setString("discexp", newDisc);
            LogHelper.setLogEditMaster(this.getClass(), String.format(getResourcesBL("log.editnota.applypromo"), promo_id), PromoCalculator.trxType,
                    "discexp", oldDisc, dsMaster.getString("discexp"));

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
                    // addSalePromo replaces promo_qty on an existing D row, so reapplying records
                    // the row's current qty.
                    addSalePromo(dsDetail.getShort("dno"), item_id, qty, promo_id, "D");
                    break;
                case "BUYXGETX":
                case "BUYXGETY":
                case "MINTOTALBONUSITEM":
                    dsDetail.setBigDecimal("listprice", BigDecimal.ZERO);
                    dsDetail.setString("discexp", null);
                    dsDetail.setBoolean("isautogen", true);
                    dsDetail.setBoolean("isbonus", true);
                    addSalePromo(dsDetail.getShort("dno"), item_id, qty, promo_id, "D");
                    // Other non-bonus rows of the item are repriced for quantity pricing now that
                    // this row no longer counts.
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
     * Without isAuto the choice is left to the dialog, with duplicate items removed. With isAuto
     * each item gets the full qty through the public addBonus.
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
     * Adds bonus rows for each item. With MERGE_QTY and PIDs, each pid adds 1 to this promo's D
     * row carrying that pid, or gets a new row. With MERGE_QTY and no PIDs, qty is added to the
     * first D row of this promo for the item, or a new row is made. Without MERGE_QTY one row of
     * qty 1 is added per piece, so qty 3 gives three rows. It owns the calculation only when none
     * is running.
     */
    public void addBonus(Long promo_id, Map<Long, BigDecimal> mapItem, Map<Long, List<String>> mapItemPID) {
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        boolean isPromoOwner = false;
        DataRow lookupRowSp = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "item_id"});
        lookupRowSp.setLong("promo_id", promo_id);
        lookupRowSp.setString("promo_role", "D");
        try {
            if (!isStarted) {
                startCalc();
                isPromoOwner = true;
            }
            dsDetail.goToRow(0);
            for (Map.Entry<Long, BigDecimal> entry : mapItem.entrySet()) {
                // Counts are rebuilt on the next check because rows change here.
                initMapQtyAllItem = true;
                Long item_id = entry.getKey();
                BigDecimal qty = entry.getValue();
                if (MERGE_QTY) {
                    if (mapItemPID != null && !mapItemPID.isEmpty() && mapItemPID.containsKey(item_id)) {
                        // each PID goes onto the existing bonus row with the same PID, or onto a new row
                        for (String entryPID : mapItemPID.get(item_id)) {
                            boolean alreadyAdded = false;

                            lookupRowSp.setLong("item_id", item_id);
                            if (dsSalePromo.locate(lookupRowSp, Locate.FIRST)) {
                                Short saledno = dsSalePromo.getShort("saledno");

                                DataRow lookupRow = new DataRow(dsDetail, "dno");
                                lookupRow.setShort("dno", saledno);
                                if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                                    String pid = dsDetail.getString("pid");
                                    if (pid != null && pid.equals(entryPID)) {
                                        addBonus(promo_id, dsDetail.getRow(), item_id, pid, BigDecimal.ONE, false);
                                        alreadyAdded = true;
                                    }
                                }

                                while (!alreadyAdded && dsSalePromo.locate(lookupRowSp, Locate.NEXT)) {
                                    saledno = dsSalePromo.getShort("saledno");
                                    lookupRow.setShort("dno", saledno);
                                    if (dsDetail.locate(lookupRow, Locate.FIRST)) {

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
                        if (dsSalePromo.locate(lookupRowSp, Locate.FIRST)) {
                            Short saledno = dsSalePromo.getShort("saledno");

                            DataRow lookupRow = new DataRow(dsDetail, "dno");
                            lookupRow.setShort("dno", saledno);
                            if (dsDetail.locate(lookupRow, Locate.FIRST)) {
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

                    // intValue drops any fraction; with PIDs, the item's list needs at least that
                    // many entries, since entry i goes to row i.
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
            msg = "Promo tidak memenuhi syarat!!";
            LogHelper.setLogError(this.getClass(), String.format(getResourcesBL("log.ex.applypromo.addbonus"), promo_id), PromoCalculator.trxType, e);
            Exceptions.printStackTrace(e);
            // Returning from the catch still runs the finally block.
            return;
        } finally {
            if (isPromoOwner) {
                finishCalc();
            }
        }
    }

    /**
     * Adds qty to the row at bookmark, or creates a new bonus row from a copy of that row with
     * item, unit and tax fields replaced, then applies the bonus value to the current row and
     * returns the cursor to bookmark.
     */
    private void addBonus(Long promo_id, int bookmark, Long item_id, String pid, BigDecimal qty, boolean addNewRow) {
        DataSet dsDetail = trans.getDataSetDetail();
        dsDetail.goToRow(bookmark);
        if (!addNewRow) {
            // The enlarged row keeps its place; applyValueReward then rewrites its D row with the
            // new qty.
            BigDecimal qtyFinal = dsDetail.getBigDecimal("qty").add(qty);
            DataRow drOldValue = new DataRow(dsDetail);
            dsDetail.copyTo(drOldValue);
            dsDetail.setBigDecimal("qty", qtyFinal);
            DataRow drNewValue = new DataRow(dsDetail);
            dsDetail.copyTo(drNewValue);
            LogHelper.setLogEditItemMulti(this.getClass(), String.format(getResourcesBL("log.edititem.applypromo.addbonus"), promo_id), PromoCalculator.trxType,
                    drOldValue, drNewValue);
        } else {
            // Columns not set below keep the values of the copied row.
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
            // New bonus rows use the unit from ItemList.getUnit1 with conv 1.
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
            // The tax code follows the master taxed flag.
            if (dsMaster.getBoolean("taxed")) {
                resultRow.setString("tax_code",
                        ItemList.getInstance().getSaleTaxCode(item_id));
            } else {
                resultRow.setString("tax_code", null);
            }
            dsDetail.addRow(resultRow);
            // The cursor moves to the last row so applyValueReward marks the new row.
            dsDetail.last();
            LogHelper.setLogDetailItem(this.getClass(), String.format(getResourcesBL("log.additem.applypromo.addbonus"), promo_id), PromoCalculator.trxType,
                    resultRow);

        }
        applyValueReward(promo_id);
        dsDetail.goToRow(bookmark);

    }

    /**
     * Finds the SalePromo row for dno, role and promo, or inserts one with promo, sale id, dno or
     * an assigned null, item, role, category and deal mode. promo_qty and bp_id are written either
     * way, so a second call replaces the qty: S 3 then S 2 on the same dno leave 2.
     */
    private void addSalePromo(Short saledno, Long item_id, BigDecimal qty, Long promo_id, String promo_role) {
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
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
        if (!dsSalePromo.locate(lookupRow, Locate.FIRST)) {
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

    /**
     * Splits the row at bookmark: it keeps qty and a new copy takes the rest with no discount,
     * isautogen false and the list price for its quantity. Without MERGE_QTY but with quantity
     * pricing, the kept row is repriced for its own qty unless it is a bonus or override row.
     * SalePromo quantities above the kept qty move to the new row.
     */
    private void splitItem(
            int bookmark, BigDecimal qty, Long promo_id) {
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        //clone origin item jadi item baru
        dsDetail.goToRow(bookmark);
        DataRow resultRow = new DataRow(dsDetail);
        dsDetail.copyTo(resultRow);
        //cek sebelum setQty
        DataRow drOldValue = new DataRow(dsDetail);
        dsDetail.copyTo(drOldValue);
        BigDecimal qty_old = dsDetail.getBigDecimal("qty");
        dsDetail.setBigDecimal("qty", qty);
        if (!MERGE_QTY) {
            String sourcePrice = Reg.getInstance().getValueString("SRC_PRICE", "PRICE");
            if (sourcePrice != null && "QTY".equalsIgnoreCase(sourcePrice)) {
                Short dno_first = dsDetail.getShort("dno");
                Long item_id_first = dsDetail.getLong("item_id");
                BigDecimal qty_first = dsDetail.getBigDecimal("qty");
                Long unit_first = dsDetail.getLong("unit");
                BigDecimal listPrice_first = dsDetail.getBigDecimal("listprice");
                boolean isBonus = dsDetail.getBoolean("isbonus");
                boolean isPriceOveride = false;
                DataRow lookupRowSalePromo = new DataRow(dsSalePromo, new String[]{"saledno", "promo_role"});
                lookupRowSalePromo.setShort("saledno", dno_first);
                lookupRowSalePromo.setString("promo_role", "D");
                if (dsSalePromo.locate(lookupRowSalePromo, Locate.FIRST)) {
                    Long promo_id_first = dsSalePromo.getLong("promo_id");
                    isPriceOveride = PromoList.getInstance().isPriceOveride(promo_id_first);
                }
                Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
                        item_id_first, unit_first, dsMaster.getLong("bp_id"),
                        dsMaster.getLong("channel_id"), qty_first);
                BigDecimal listpriceNew = price.getListPrice();
                if (!isBonus && !isPriceOveride && listPrice_first.compareTo(listpriceNew) != 0) {
                    dsDetail.setBigDecimal("listprice", listpriceNew);
                }
            }
        }
        //cek setelah setQty
        DataRow drNewValue = new DataRow(dsDetail);
        dsDetail.copyTo(drNewValue);
        LogHelper.setLogEditItemMulti(getClass(),
                String.format(getResourcesBL("log.edititem.applypromo.split"), promo_id),
                trxType, drOldValue, drNewValue);
        //cari qty total
        Long item_id = dsDetail.getLong("item_id");
        // Example: a row of 5 split at 3 gives a new row of 2. Without merged quantity pricing the
        // helper returns zero, so the price is for 2; with it and no other rows, for 3 + 2 = 5.
        BigDecimal qty_second = qty_old.subtract(qty);
        BigDecimal qtyTotal = qty_second.add(getQtyTotalPrice(
                item_id, dsDetail.getLong("unit"), BigDecimal.ZERO));
        Price price = iPriceList.getPrice(dsMaster.getLong("crc_id"),
                item_id,
                dsDetail.getLong("unit"),
                dsMaster.getLong("bp_id"),
                dsMaster.getLong("channel_id"),
                qtyTotal);
        //add row baru
        Short dno_add = trans.getNextSaledno().shortValue();
        resultRow.setShort("dno", dno_add);
        resultRow.setBigDecimal("qty", qty_second);
        resultRow.setString("discexp", null);
        resultRow.setBigDecimal("listprice", price.getListPrice());
        resultRow.setBoolean("isautogen", false);
        // The new row's dno comes from trans.getNextSaledno.
        dsDetail.addRow(resultRow);
        LogHelper.setLogDetailItem(getClass(),
                String.format(getResourcesBL("log.additem.applypromo.split"), promo_id),
                trxType, resultRow);
        dsDetail.goToRow(bookmark);
        splitSalePromo(dsDetail.getShort("dno"),
                dsDetail.getBigDecimal("qty"), dno_add);
    }

    /**
     * Each SalePromo row of src whose promo_qty exceeds the new src qty is capped, and the excess
     * goes to a copy on the new dno. Example: S 5 on a row cut to 3 becomes S 3 plus S 2 on the
     * new row, while S 3 or less stays as it is. The cursor is put back after each copy so NEXT
     * continues from the capped row.
     */
    private void splitSalePromo(Short saledno_src, BigDecimal qty_src, Short saledno_add) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno"});
        lookupRow.setShort("saledno", saledno_src);
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            BigDecimal promo_qty_old = dsSalePromo.getBigDecimal("promo_qty");
            if (promo_qty_old.compareTo(qty_src) > 0) {
                dsSalePromo.setBigDecimal("promo_qty", qty_src);
                int bookmark = dsSalePromo.getRow();
                DataRow resultRow = new DataRow(dsSalePromo);
                dsSalePromo.copyTo(resultRow);
                resultRow.setShort("saledno", saledno_add);
                resultRow.setBigDecimal("promo_qty", promo_qty_old.subtract(qty_src));
                dsSalePromo.addRow(resultRow);
                dsSalePromo.goToRow(bookmark);
            }
            while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                promo_qty_old = dsSalePromo.getBigDecimal("promo_qty");
                if (promo_qty_old.compareTo(qty_src) > 0) {
                    dsSalePromo.setBigDecimal("promo_qty", qty_src);
                    int bookmark = dsSalePromo.getRow();
                    DataRow resultRow = new DataRow(dsSalePromo);
                    dsSalePromo.copyTo(resultRow);
                    resultRow.setShort("saledno", saledno_add);
                    resultRow.setBigDecimal("promo_qty", promo_qty_old.subtract(qty_src));
                    dsSalePromo.addRow(resultRow);
                    dsSalePromo.goToRow(bookmark);
                }
            }
        }
    }

    /**
     * PID use is an item flag read from ItemList.
     */
    private boolean isUsePID(Long item_id) {
        ItemList itemList = ItemList.getInstance();
        return itemList.usePID(item_id);
    }

    /**
     * True when any SalePromo row of the dno belongs to a promo other than promo_id_exc, or to any
     * promo when it is null.
     */
    private boolean isAutogen(Short saledno, Long promo_id_exc) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"saledno"});
        BHelp.setShort2(lookupRow, "saledno", saledno);
        boolean isAutogen = false;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            Long promo_id = dsSalePromo.getLong("promo_id");
            if (promo_id_exc == null){
                isAutogen = true;
            }else if (promo_id_exc != null && !Objects.equals(promo_id_exc, promo_id)) {
                isAutogen = true;
            }
            while (isAutogen == false && dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                promo_id = dsSalePromo.getLong("promo_id");
                if (promo_id_exc == null){
                    isAutogen = true;
                }else if (promo_id_exc != null && !Objects.equals(promo_id_exc, promo_id)) {
                    isAutogen = true;
                }
            }
        }
        return isAutogen;
    }

    /**
     * The isDeal and isSyarat overloads differ by their first parameter: a Short looks up by dno,
     * a Long by item id, so the argument type picks the lookup.
     */
    private boolean isDeal(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "D");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        boolean isDeal = false;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            isDeal = true;
        }
        return isDeal;
    }

    /**
     * True when the dno has an S row for the promo.
     */
    private boolean isSyarat(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "S");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        boolean isSyarat = false;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            isSyarat = true;
        }
        return isSyarat;
    }

    /**
     * True when the item has any S row for the promo, on any dno.
     */
    private boolean isSyarat(Long item_id, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_id"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setString("promo_role", "S");
        lookupRow.setLong("promo_id", promo_id);
        boolean isSyarat = false;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            isSyarat = true;
        }
        return isSyarat;
    }

    /**
     * True when the item has any D row for the promo, on any dno.
     */
    private boolean isDeal(Long item_id, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_id"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setString("promo_role", "D");
        lookupRow.setLong("promo_id", promo_id);
        boolean isDeal = false;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            isDeal = true;
        }
        return isDeal;
    }

    /**
     * Checks across every dno.
     */
    public boolean isBonusItem(Long item_id) {
        return isBonusItem(item_id, null);
    }

    /**
     * True when the first D row for the item, and dno if given, belongs to a bonus deal mode.
     * lookup leaves the SalePromo cursor where it was.
     */
    public boolean isBonusItem(Long item_id, Short saledno) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        java.util.List<String> listLookup = new ArrayList<>();
        listLookup.add("promo_role");
        listLookup.add("item_id");
        if (saledno !=null){
            listLookup.add("saledno");
        }
        String [] arrayOfStr = new String[listLookup.size()]; //buat string array dgn ukuran dari list
        listLookup.toArray(arrayOfStr);//simpan isi dari list ke string array
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setString("promo_role", "D");
        lookupRow.setLong("item_id", item_id);
        if (saledno !=null){
            lookupRow.setShort("saledno", saledno);
        }
        DataRow resultRow = new DataRow(dsSalePromo);
        if (dsSalePromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            Long promoid = resultRow.getLong("promo_id");
            String dealMode = PromoList.getInstance().getDealMode(promoid);
            if (dealMode.equals("BUYXGETY")
                    || dealMode.equals("BUYXGETX")
                    || dealMode.equals("MINTOTALBONUSITEM")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when any promo rewards the item; the SalePromo cursor is restored.
     */
    public boolean isDealPromo(Long item_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        List<String> listLookup = new ArrayList<>();
        listLookup.add("promo_role");
        listLookup.add("item_id");
        String[] arrayOfStr = new String[listLookup.size()];//buat string array dgn ukuran dari list
        listLookup.toArray(arrayOfStr);//simpan isi dari list ke string array
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setString("promo_role", "D");
        BHelp.setLong2(lookupRow, "item_id", item_id);
        int bookmark = dsSalePromo.getRow();
        boolean val = false;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            val = true;
        }
        dsSalePromo.goToRow(bookmark);
        return val;
    }

    /**
     * S qty of the first matching row, zero when there is none.
     */
    private BigDecimal getQtySyarat(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "S");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        BigDecimal promo_qty = BigDecimal.ZERO;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            promo_qty = dsSalePromo.getBigDecimal("promo_qty");
        }
        return promo_qty;
    }

    /**
     * D counterpart, zero when there is none.
     */
    private BigDecimal getQtyDeal(Short saledno, Long promo_id) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role", "saledno"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "D");
        BHelp.setShort2(lookupRow, "saledno", saledno);
        BigDecimal promo_qty = BigDecimal.ZERO;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            promo_qty = dsSalePromo.getBigDecimal("promo_qty");
        }
        return promo_qty;
    }

    /**
     * get total promo qty berdasarkan item, promo role dan promo id tertentu
     */
    private BigDecimal getPromoQty(Long item_id, Long promo_id, String promo_role) {
        // Sums promo_qty over all rows for item, role and promo on every dno; zero when none
        // match.
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"item_id", "promo_role", "promo_id"});
        BHelp.setLong2(lookupRow, "item_id", item_id);
        lookupRow.setString("promo_role", promo_role);
        lookupRow.setLong("promo_id", promo_id);
        BigDecimal promo_qty = BigDecimal.ZERO;
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            promo_qty = promo_qty.add(dsSalePromo.getBigDecimal("promo_qty"));
            while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                promo_qty = promo_qty.add(dsSalePromo.getBigDecimal("promo_qty"));
            }
        }
        return promo_qty;
    }

    /**
     * @return List<Long> : list promoid yang ada di sale promo
     */
    private java.util.List<Long> getAppliedPromo() {
        // Distinct promo ids in SalePromo row order; the cursor is restored.
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        java.util.List<Long> listPromo = new ArrayList<>();
        int bookmark = dsSalePromo.getRow();
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            Long promoid = dsSalePromo.getLong("promo_id");
            if (!listPromo.contains(promoid)) {
                listPromo.add(promoid);
            }
        }
        dsSalePromo.goToRow(bookmark);
        return listPromo;
    }

    /**
     * Order-insensitive comparison: both null or empty count as equal, one empty or differing
     * sizes as unequal, otherwise every element of list1 must appear in list2. Example: [3,5] and
     * [5,3] are equal; [3] and null are not.
     */
    private boolean compareList(java.util.List<Long> list1, java.util.List<Long> list2) {
        if ((list1 == null || list1.isEmpty()) && (list2 == null || list2.isEmpty())) {
            return true;//kedua kosong
        }
        if (list1 == null || list1.isEmpty() || list2 == null || list2.isEmpty() || list1.size() != list2.size()) {
            return false;// jumlah tdk sama
        }
        for (Long pmtd_id : list1) {
            if (!list2.contains(pmtd_id)) {
                return false;// value tdk sama
            }
        }
        return true;
    }

    /**
     * Maps each dno, null for bill rows, to the roles of its rows for the promo, optionally
     * limited to one role; a dno with several rows lists a role once per row.
     */
    private Map<Short, java.util.List<String>> getMapSaledRole(Long promo_id,
            String promo_role) {
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        Map<Short, java.util.List<String>> mapSaleDRole = new HashMap<>();
        java.util.List<String> listLookup = new ArrayList<>();
        listLookup.add("promo_id");
        if (promo_role != null) {
            listLookup.add("promo_role");
        }
        String[] arrayOfStr = new String[listLookup.size()];//buat string array dgn ukuran dari list
        listLookup.toArray(arrayOfStr);//simpan isi dari list ke string array
        DataRow lookupRow = new DataRow(dsSalePromo, arrayOfStr);
        lookupRow.setLong("promo_id", promo_id);
        if (promo_role != null) {
            lookupRow.setString("promo_role", promo_role);
        }
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            String promo_role_sp = dsSalePromo.getString("promo_role");
            Short saledno = null;
            if (!dsSalePromo.isNull("saledno")) {
                saledno = dsSalePromo.getShort("saledno");
            }
            if (!mapSaleDRole.containsKey(saledno)) {
                mapSaleDRole.put(saledno, new ArrayList<String>());
            }
            mapSaleDRole.get(saledno).add(promo_role_sp);
            while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                promo_role_sp = dsSalePromo.getString("promo_role");
                saledno = null;
                if (!dsSalePromo.isNull("saledno")) {
                    saledno = dsSalePromo.getShort("saledno");
                }
                if (!mapSaleDRole.containsKey(saledno)) {
                    mapSaleDRole.put(saledno, new ArrayList<String>());
                }
                mapSaleDRole.get(saledno).add(promo_role_sp);
            }
        }
        return mapSaleDRole;
    }

    /**
     * Sums S promo_qty per item, null for the bill row, from SalePromo; apply keeps it for
     * rollback and checkRewardSamePriority reads another promo's S items through it.
     */
    private Map<Long, BigDecimal> getMapQtySyaratItem(Long promo_id) {
        Map<Long, BigDecimal> mapQtySyaratItem = new HashMap<>();
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "S");
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            Long item_id = null;
            if (!dsSalePromo.isNull("item_id")) {
                item_id = dsSalePromo.getLong("item_id");
            }
            BigDecimal promo_qty = dsSalePromo.getBigDecimal("promo_qty");
            if (!mapQtySyaratItem.containsKey(item_id)) {
                mapQtySyaratItem.put(item_id, promo_qty);
            } else {
                mapQtySyaratItem.put(item_id, mapQtySyaratItem.get(item_id).add(promo_qty));
            }
            while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                item_id = null;
                if (!dsSalePromo.isNull("item_id")) {
                    item_id = dsSalePromo.getLong("item_id");
                }
                promo_qty = dsSalePromo.getBigDecimal("promo_qty");
                if (!mapQtySyaratItem.containsKey(item_id)) {
                    mapQtySyaratItem.put(item_id, promo_qty);
                } else {
                    mapQtySyaratItem.put(item_id, mapQtySyaratItem.get(item_id).add(promo_qty));
                }
            }
        }
        return mapQtySyaratItem;

    }

    /**
     * D counterpart, used by apply to save the current reward for rollback.
     */
    private Map<Long, BigDecimal> getMapQtyDealItem(Long promo_id) {
        Map<Long, BigDecimal> mapQtyDealItem = new HashMap<>();
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        DataRow lookupRow = new DataRow(dsSalePromo, new String[]{"promo_id", "promo_role"});
        lookupRow.setLong("promo_id", promo_id);
        lookupRow.setString("promo_role", "D");
        if (dsSalePromo.locate(lookupRow, Locate.FIRST)) {
            Long item_id = null;
            if (!dsSalePromo.isNull("item_id")) {
                item_id = dsSalePromo.getLong("item_id");
            }
            BigDecimal promo_qty = dsSalePromo.getBigDecimal("promo_qty");
            if (!mapQtyDealItem.containsKey(item_id)) {
                mapQtyDealItem.put(item_id, promo_qty);
            } else {
                mapQtyDealItem.put(item_id, mapQtyDealItem.get(item_id).add(promo_qty));
            }
            while (dsSalePromo.locate(lookupRow, Locate.NEXT)) {
                item_id = null;
                if (!dsSalePromo.isNull("item_id")) {
                    item_id = dsSalePromo.getLong("item_id");
                }
                promo_qty = dsSalePromo.getBigDecimal("promo_qty");
                if (!mapQtyDealItem.containsKey(item_id)) {
                    mapQtyDealItem.put(item_id, promo_qty);
                } else {
                    mapQtyDealItem.put(item_id, mapQtyDealItem.get(item_id).add(promo_qty));
                }
            }
        }
        return mapQtyDealItem;
    }

    /**
     * Prints both maps to standard output under a label, one item->qty line per entry.
     */
    private void showDataSyaratReward(Map<Long, BigDecimal> mapQtySyaratItem,
            Map<Long, BigDecimal> mapQtyDealItem,
            String method) {
        System.out.println("========== " + method + " ================");
        if (mapQtySyaratItem != null) {
            System.out.println("==========SYARAT===========");
            Iterator it = mapQtySyaratItem.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, BigDecimal> entry = (Map.Entry) it.next();
                Long item_id = entry.getKey();
                BigDecimal qtySyarat = entry.getValue();
                System.out.println(item_id + "->" + qtySyarat);
            }
        }

        if (mapQtyDealItem != null) {
            System.out.println("==========REWARD===========");
            Iterator it = mapQtyDealItem.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Long, BigDecimal> entry = (Map.Entry) it.next();
                Long item_id = entry.getKey();
                BigDecimal qtyDeal = entry.getValue();
                System.out.println(item_id + "->" + qtyDeal);
            }
        }
        System.out.println("===========================================");
        System.out.println("");
    }

    /**
     * Prints the master, every detail row and every SalePromo row; the detail cursor is restored
     * while the SalePromo cursor stays on its last row.
     */
    private void showDataTrans() {
        System.out.println("===========================================");
        System.out.println("==========SALE===========");
        DataSet dsSale = trans.getDataSetMaster();
        System.out.println(dsSale.toString());
        System.out.println("==========SALED===========");
        DataSet dsSaleD = trans.getDataSetDetail();
        int bookmark = dsSaleD.getRow();
        for (int i = 0; i < dsSaleD.getRowCount(); i++) {
            dsSaleD.goToRow(i);
            System.out.println(dsSaleD.toString());
        }
        dsSaleD.goToRow(bookmark);
        System.out.println("==========SALE PROMO===========");
        DataSet dsSalePromo = trans.getDataSetDetail(SaleTrans.SALEPROMO);
        for (int i = 0; i < dsSalePromo.getRowCount(); i++) {
            dsSalePromo.goToRow(i);
            System.out.println(dsSalePromo.toString());
        }
        System.out.println("===========================================");
        System.out.println("");
    }

    /**
     * Message lookups scoped to this class through the shared locale helper.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PromoCalculator.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PromoCalculator.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PromoCalculator.class, key);
    }

    /**
     * Prints the time elapsed since start, a System.nanoTime value. Example: 2,345,000,000 ns is
     * 2345 ms, printed as 2 seconds and 345 ms.
     */
    private void waktuProcess(String note, long start) {
        // Pengukuran waktu selesai
        long end = System.nanoTime();
        // Menghitung waktu dalam milidetik
        long duration = (end - start) / 1_000_000;
        // Menghitung waktu dalam detik dan milidetik
        long seconds = duration / 1000;
        long milliseconds = duration % 1000;
        System.out.println("Waktu proses: " + note + " ->" + seconds + " detik " + milliseconds + " ms");
    }
}
