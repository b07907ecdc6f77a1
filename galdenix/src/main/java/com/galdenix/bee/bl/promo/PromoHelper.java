/*
 * Decides whether a promotion applies to the current sale and works out how much qualifying
 * ("syarat") and deal quantity it grants. Promo rows come from the DataSet held by PromoList,
 * found by id, and detail membership checks (branch, day of week, customer group, payment method,
 * item, item group, brand, deal item) go to PromoDList. The flag-based validators pass when their
 * flag is off, so callers can AND them together. The exception is item targeting, which fails when
 * no target flag is set. getMaxDealQty builds on getMaxSyaratQty, and getPromoAutoCalc calls
 * PromoList.timeChanged before listing promo ids.
 */
package com.galdenix.bee.bl.promo;

import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Exceptions;

public class PromoHelper implements PromoConstants {

    /**
     * Created lazily by getInstance and then shared, together with the two format fields below.
     */
    private static PromoHelper singleton = null;
    /**
     * Read once when the class loads; validateBranch compares every branch-limited promo against
     * this value.
     */
    private static final Long branch_id = POSBLUtil.getBranchProp();
    /**
     * Formatting both sides with this pattern compares calendar days and ignores the time of day.
     */
    private final SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * validateTime formats the current time with this pattern and parses it back, which drops
     * seconds so comparisons work at minute precision.
     */
    private final SimpleDateFormat fTime = new SimpleDateFormat("HH:mm");

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PromoHelper getInstance() {
        if (singleton == null) {
            singleton = new PromoHelper();
        }
        return singleton;
    }

    /**
     * DataSet.lookup copies the first row whose id matches into resultRow; null means no promo has
     * this id.
     */
    public DataRow getDataRowPromoList(Long promo_id) {
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow;
        }
        return null;
    }

    /**
     * With isbranch off the promo applies at every branch; with it on, this branch must be listed
     * in the promo's details.
     */
    public boolean validateBranch(DataRow dr) {
        if ((dr.getBoolean("isbranch"))) {
            return PromoDList.getInstance().checkBranch(branch_id,
                    dr.getLong("id"));
        }
        return true;
    }

    /**
     * Start and end days are inclusive: a date strictly between the two timestamps passes, and so
     * does any moment on the start or end day. A promo that starts and ends on the same day
     * therefore matches all day, even though the after/before test fails for it.
     */
    public boolean validateDate(DataRow dr) {
        if ((dr.getBoolean("isperiode"))) {
            Date startDate = dr.getDate("startdate");
            Date endDate = dr.getDate("enddate");
            Date currentDate = new Date(System.currentTimeMillis());
            return (currentDate.after(startDate)
                    && currentDate.before(endDate))
                    || fDate.format(currentDate).equals(fDate.format(startDate))
                    || fDate.format(currentDate).equals(fDate.format(endDate));
        }
        return true;
    }

    /**
     * DayOfWeek.getValue numbers Monday 1 through Sunday 7, and checkDow receives that number as a
     * Long.
     */
    public boolean validateDow(DataRow dr) {
        if (dr.getBoolean("isdow")) {
            DayOfWeek dow = LocalDate.now().getDayOfWeek();
            return PromoDList.getInstance().checkDow((long) dow.getValue(),
                    dr.getLong("id"));
        }
        return true;
    }

    /**
     * Only the target value "PART" (any case) restricts by the customer's group, which is resolved
     * through BP; any other target value passes.
     */
    public boolean validateBP(DataRow dr, Long bp_id) {
        if (dr.getBoolean("isbpgrp1")) {
            if (dr.getString("target_bpgrp1").equalsIgnoreCase("PART")) {
                Long currentBpgrpid = BP.getInstance().getBPGprID(bp_id);
                return PromoDList.getInstance()
                        .checkBpgrp(currentBpgrpid, dr.getLong("id"));
            }
        }
        return true;
    }

    /**
     * An id not found in the promo list passes the time check.
     */
    public boolean validateTime(Long promo_id) {
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return validateTime(resultRow);
        }
        return true;
    }

    /**
     * Both bounds are exclusive at minute precision. With starttime 10:00 and endtime 12:00, 10:00
     * fails and 10:01 through 11:59 pass. If parsing fails, the trace is printed and the method
     * falls through to true.
     */
    public boolean validateTime(DataRow dr) {
        if (dr.getBoolean("istime")) {
            try {
                return fTime.parse(fTime.format(new Time(
                        System.currentTimeMillis())))
                        .after(dr.getTime("starttime"))
                        && fTime.parse(fTime.format(new Time(
                        System.currentTimeMillis())))
                        .before(dr.getTime("endtime"));
            } catch (ParseException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return true;
    }

    /**
     * When ispmtd is set, a null or zero payment method id fails outright; otherwise the method
     * must be listed for this promo.
     */
    public boolean validatePmtd(DataRow dr, Long pmtd_id) {
        if (dr.getBoolean("ispmtd")) {
            if (!BHelp.isNullOrZero(pmtd_id)) {
                return PromoDList.getInstance()
                        .checkPmtd(pmtd_id, dr.getLong("id"));
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Unlike the id-based time, qty and deal-qty checks, an unknown promo id fails here.
     */
    public boolean validateTotal(Long promo_id, BigDecimal total) {
        boolean result = false;
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = validateTotal(resultRow, total);
        }
        return result;
    }

    /**
     * The minimum is inclusive: with minamt 100 a total of exactly 100 passes.
     */
    public boolean validateTotal(DataRow dr, BigDecimal total) {
        boolean result = true;
        if (dr.getBoolean("isminamt")) {
            result = total.compareTo(dr.getBigDecimal("minamt")) >= 0;
        }
        return result;
    }

    /**
     * An unknown promo id fails.
     */
    public boolean validateSyaratItem(Long promo_id, Long item_id,
            Long brand_id, Long itemgrp1_id) {
        boolean result = false;
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = validateSyaratItem(resultRow, item_id, brand_id,
                    itemgrp1_id);
        }
        return result;
    }

    /**
     * untuk validasi syarat item dan qty promo
     */
    public boolean validateSyarat(Long promo_id, Long item_id, BigDecimal qty,
            Long brand_id, Long itemgrp1_id) {
        // Passes only when the promo exists and both the item target and the minimum-quantity
        // rules hold.
        boolean result = false;
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            if (validateItemQty(resultRow, item_id, qty, brand_id, itemgrp1_id)) {
                result = true;
            }
        }
        return result;
    }

    public boolean validateItemQty(DataRow dr, Long item_id, BigDecimal qty,
            Long brand_id, Long itemgrp1_id) {
        // Short-circuits, so quantity is not checked when the item does not qualify.
        return validateSyaratItem(dr, item_id, brand_id, itemgrp1_id)
                && validateSyaratQty(dr, qty);
    }

    /**
     * Target flags are tried in priority order: all items, listed items, item group (optionally
     * also brand), then brand alone. The first flag that is set decides the result, and with none
     * set the item does not qualify.
     */
    public boolean validateSyaratItem(DataRow dr, Long item_id, Long brand_id,
            Long itemgrp1_id) {
        boolean result = false;
        if (dr.getBoolean("istargetallitem")) {
            return true;
        } else if (dr.getBoolean("istargetitem")) {
            return PromoDList.getInstance()
                    .checkItem(item_id, dr.getLong("id"));
        } else if (dr.getBoolean("istargetitgrp1")) {
            Long currentItgrpid = itemgrp1_id;
            boolean validate = PromoDList.getInstance()
                    .checkItgrp(currentItgrpid, dr.getLong("id"));
            // When both group and brand targeting are on, the item must match both lists.
            if (validate && dr.getBoolean("istargetbrand")) {
                Long currentBrandid = brand_id;
                return PromoDList.getInstance()
                        .checkBrand(currentBrandid, dr.getLong("id"));
            } else {
                return validate;
            }
        } else if (dr.getBoolean("istargetbrand")) {
            Long currentBrandid = brand_id;
            return PromoDList.getInstance()
                    .checkBrand(currentBrandid, dr.getLong("id"));
        }
        return result;
    }

    /**
     * An unknown promo id passes.
     */
    public boolean validateSyaratQty(Long promo_id, BigDecimal qty) {
        boolean result = true;
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = validateSyaratQty(resultRow, qty);
        }
        return result;
    }

    /**
     * When isminqty is set, the minimum must be positive and qty must reach it; a flagged promo
     * with minqty 0 rejects every quantity.
     */
    public boolean validateSyaratQty(DataRow dr, BigDecimal qty) {
        boolean result = true;
        if (dr.getBoolean("isminqty")) {
            BigDecimal minimalQty = dr.getBigDecimal("minqty");
            result = (minimalQty.compareTo(BigDecimal.ZERO) > 0
                    && minimalQty.compareTo(qty) <= 0);
        }
        return result;
    }

    /**
     * untuk mengetahui qty syarat yang bisa digunakan dari promo berdasarkan
     * kelipatan syarat. ngga ada kelipatan, maka nilai maksimal adalah minimal
     * qty. kelipatan ada, ambil berdasarkan jumlah kelipatan yang diperbolehkan
     * berdasarkan qty syarat dan qty item yang dideal.
     */
    public BigDecimal getMaxSyaratQty(Long promo_id, BigDecimal qtySyarat) {
        return getMaxSyaratQty(promo_id, qtySyarat, null);
    }

    /**
     * Returns how much of qtySyarat the promo may consume, in whole multiples of the minimum
     * quantity. Zero means the promo does not qualify.
     */
    public BigDecimal getMaxSyaratQty(Long promo_id, BigDecimal qtySyarat,
            BigDecimal qtyItemDealAvailable) {

        // Both branches below read their limits from PromoList for this id.
        String dealMode = PromoList.getInstance().getDealMode(promo_id);
        PromoList pl = PromoList.getInstance();
        BigDecimal minQty = pl.getMinimalQty(promo_id);
        BigDecimal result = BigDecimal.ZERO;
        if (dealMode.equals("TEBUSMURAH")) {

            BigDecimal qtyDeal = pl.getDealQty(promo_id);
            // TEBUSMURAH needs enough qualifying quantity and enough deal stock; with
            // qtyItemDealAvailable null the result is zero, so the two-argument overload always
            // returns zero for this mode.
            if (!(qtySyarat.compareTo(minQty) >= 0
                    && qtyItemDealAvailable != null
                    && qtyItemDealAvailable.compareTo(qtyDeal) >= 0)) {
                return result;
            }
            result = minQty;
            // Without multiples the promo consumes exactly one minimum quantity.
            if (pl.isMinQtyMultiply(promo_id)) {
                BigDecimal qtyTmp = qtySyarat;//set jumlah syarat
                if (pl.isMaxQty(promo_id)) {
                    BigDecimal maxQty = pl.getMaximalQty(promo_id);
                    // maxQty caps the qualifying quantity before it is divided into multiples.
                    if (maxQty.compareTo(qtyTmp) < 0) {
                        //ambil jumlah syarat maksimum
                        qtyTmp = maxQty; 
                    }
                }
                //prepare hitung kelipatan
                BigDecimal kelipatanSyarat = qtyTmp.divide(minQty, 0, RoundingMode.DOWN);
                BigDecimal kelipatanDeal = qtyItemDealAvailable.divide(qtyDeal, 0, RoundingMode.DOWN);

                // The smaller count of multiples wins. Example: minQty 2, dealQty 1, qtySyarat 7,
                // available 2 gives 3 qualifying multiples and 2 deal multiples, so the result is
                // 2 × 2 = 4.
                BigDecimal kelipatanFix = kelipatanSyarat;
                if (kelipatanSyarat.compareTo(kelipatanDeal) > 0) {
                    kelipatanFix = kelipatanDeal;
                }
                result = kelipatanFix.multiply(minQty);
            }
        } else {

            // Below the minimum the result stays zero.
            if (qtySyarat.compareTo(minQty) >= 0) {
                result = minQty;
                if (pl.isMinQtyMultiply(promo_id)) {
                    BigDecimal qtyTmp = qtySyarat;//set jumlah syarat
                    if (pl.isMaxQty(promo_id)) {
                        BigDecimal maxQty = pl.getMaximalQty(promo_id);//ambil jumlah syarat maksimium
                        if (maxQty.compareTo(qtyTmp) < 0) {
                            qtyTmp = maxQty;
                        }
                    }
                    // Example: qtySyarat 7, maxQty 5, minQty 2 caps to 5, and 5 / 2 rounded down
                    // is 2 multiples, giving 4.
                    result = qtyTmp.divide(minQty, 0, RoundingMode.DOWN)
                            .multiply(minQty);
                } else if (dealMode.equals("DISKONITEM")
                        && pl.isApply_after_minlimit(promo_id)) {
                    // For DISKONITEM applied after the minimum is reached, the whole qualifying
                    // quantity counts, not just the minimum.
                    result = qtySyarat;
                }
            }

        }

        return result;
    }

    /**
     * Note the argument order: checkDealItem takes the item id first and the promo id second.
     */
    public boolean validateDealItem(Long promo_id, Long item_id) {
        return PromoDList.getInstance().checkDealItem(item_id, promo_id);
    }

    /**
     * untuk validasi qty deal
     */
    public boolean validateDealQty(Long promo_id, BigDecimal qty) {
        // An unknown promo id passes.
        boolean result = true;
        DataSet dsPromo = PromoList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPromo);
        DataRow lookupRow = new DataRow(dsPromo, "id");
        lookupRow.setLong("id", promo_id);
        if (dsPromo.lookup(lookupRow, resultRow, Locate.FIRST)) {
            result = validateDealQty(resultRow, qty);
        }
        return result;
    }

    /**
     * No flag guards this check: deal_qty must be positive and must not exceed qty.
     */
    public boolean validateDealQty(DataRow dr, BigDecimal qty) {
        boolean result = true;
        BigDecimal dealQty = dr.getBigDecimal("deal_qty");
        result = (dealQty.compareTo(BigDecimal.ZERO) > 0
                && dealQty.compareTo(qty) <= 0);
        return result;
    }

    /**
     * untuk mengetahui maximum qty deal berdasarkan promo.
     *
     */
    public BigDecimal getMaxDealQty(Long promo_id) {
        // With no qualifying quantity, only DISKONMASTER and the MINTOTAL modes return a nonzero
        // value.
        return getMaxDealQty(promo_id, null, null);
    }

    /**
     * untuk mengetahui maximum qty deal berdasarkan qty syarat.
     *
     */
    public BigDecimal getMaxDealQty(Long promo_id, BigDecimal qtySyarat) {
        // Deal availability is null here, so TEBUSMURAH yields zero through getMaxSyaratQty.
        return getMaxDealQty(promo_id, qtySyarat, null);
    }

    /**
     * untuk mengetahui maximum qty deal berdasarkan syarat dan item deal qty
     * available.
     *
     */
    public BigDecimal getMaxDealQty(Long promo_id, BigDecimal qtySyarat,
            BigDecimal qtyItemDealAvailable) {
        PromoList pl = PromoList.getInstance();
        BigDecimal qtyDeal = pl.getDealQty(promo_id);//dari master promo deal qty
        BigDecimal result = BigDecimal.ZERO;//default return nilai

        String dealMode = PromoList.getInstance().getDealMode(promo_id);

        // DISKONMASTER grants one deal unit, and the MINTOTAL modes grant the fixed deal quantity.
        // Every other mode depends on qtySyarat and stays zero when it is null.
        switch (dealMode) {
            case "DISKONMASTER":
                result = BigDecimal.ONE;
                break;
            case "MINTOTALTEBUSMURAH":
            case "MINTOTALBONUSITEM":
                result = qtyDeal;
                break;
            default:
                if (qtySyarat != null) {
                    BigDecimal maxQtySyarat = getMaxSyaratQty(promo_id,
                            qtySyarat, qtyItemDealAvailable);
                    // Leaving the switch here keeps the default result of zero when the promo does
                    // not qualify.
                    if (maxQtySyarat.compareTo(BigDecimal.ZERO) == 0) {
                        break;
                    }
                    switch (dealMode) {
                        case "DISKONITEM":
                            // For DISKONITEM the discounted quantity equals the qualifying
                            // quantity.
                            result = maxQtySyarat;
                            break;
                        default:
                            BigDecimal minQty = pl.getMinimalQty(promo_id);
                            boolean isMinQtyMultiply = pl.isMinQtyMultiply(promo_id);
                            BigDecimal kelipatan = BigDecimal.ONE;
                            if (isMinQtyMultiply) {
                                kelipatan = maxQtySyarat.divide(minQty, 0,
                                        RoundingMode.DOWN);
                            }
                            // Example: minQty 2, dealQty 1, maxQtySyarat 4 with multiples on gives
                            // 2 multiples and 2 deal units; with multiples off it gives 1.
                            BigDecimal maxQtyDeal = kelipatan.multiply(qtyDeal);
                            // Only these three modes take the computed amount; any other mode
                            // returns zero.
                            switch (dealMode) {
                                case "BUYXGETX":
                                case "BUYXGETY":
                                case "TEBUSMURAH":
                                    result = maxQtyDeal;
                                    break;
                            }
                    }
                }
        }
        return result;
    }

    /**
     * Collects the distinct promo ids in list order, skipping repeats; a null or empty list gives
     * an empty result.
     */
    public List<Long> getPromo(String tipe) {
        List<DataRow> listPromo = PromoList.getInstance().getList(tipe);
        List<Long> listPromoID = new ArrayList<>();
        if (listPromo != null && !listPromo.isEmpty()) {
            for (DataRow drPromo : listPromo) {
                Long promo_id_autocalc = drPromo.getLong("id");
                if (!listPromoID.contains(promo_id_autocalc)) {
                    listPromoID.add(promo_id_autocalc);
                }
            }
        }
        return listPromoID;
    }

    public List<Long> getPromoAutoCalc() {
        // timeChanged is called first, so whatever it updates in PromoList is in place before the
        // "TIMECHANGED" list is read.
        PromoList.getInstance().timeChanged();
        return getPromo("TIMECHANGED");
    }
}
