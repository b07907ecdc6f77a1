/*
 * Decides whether a point rule or redeem row applies to the current sale, and works out how many
 * points a rule gives. Rule rows come from PoinRuleList's dataset, looked up by id. Branch,
 * member-group, item, item-group and brand membership is delegated to PoinRuleDList or
 * RedeemDList. The day-level date checks share one formatter held by the instance. getRulePoin is
 * static; every other check goes through the lazily created shared instance.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.beepos.bl.BP;
import com.galdenix.beepos.bl.ItemList;
import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.BHelp;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PoinHelper {

    /**
     * Read once when the class initialises, so every branch check for the rest of the run compares
     * against this same branch id.
     */
    private static final Long branch_id = POSBLUtil.getBranchProp();
    private static PoinHelper singleton;
    /**
     * Formatting both sides to a day string compares dates by calendar day and ignores time of
     * day.
     */
    private final SimpleDateFormat fDate
            = new SimpleDateFormat("yyyy-MM-dd");

    public PoinHelper() {
    }

    /**
     * Lazily creates one shared helper; synchronized so concurrent first calls still end up with a
     * single instance.
     */
    public static synchronized PoinHelper getInstance() {
        if (singleton == null) {
            singleton = new PoinHelper();

        }
        return singleton;
    }

    /**
     * Cek apakah branch aktif terdapat pada poinrule/redeem
     */
    public boolean validateBranch(DataRow dr, String type) {

        // Only a row whose isbranch flag is set is restricted to branches; an unrestricted row, or
        // an unrecognised type, falls through to true. type must not be null.
        if (type.equals("POINRULE")) {
            if (dr.getBoolean("isbranch")) {
                return PoinRuleDList.getInstance().checkBranch(branch_id, dr.getLong("id"));
            }
        } else if (type.equals("REDEEM")) {
            if (dr.getBoolean("isbranch")) {
                return RedeemDList.getInstance().checkBranch(branch_id, dr.getLong("id"));
            }
        }

        return true;
    }

    /**
     * cek PoinRule apakah aktif
     */
    public boolean validateDate(DataRow dr) {
        if (dr.getBoolean("isperiode")) {
            Date startDate = new Date(dr.getTimestamp("startdate").getTime());
            Date endDate = new Date(dr.getTimestamp("enddate").getTime());
            Date currentDate = new Date(System.currentTimeMillis());

            // The strict after/before test misses the boundary days, so the two day-string
            // comparisons make the start day and end day count at any hour; a rule starting and
            // ending on the same day is therefore active all of that day.
            return ((currentDate.after(startDate) && currentDate.before(endDate))
                    || (fDate.format(currentDate).equals(fDate.format(startDate)))
                    || (fDate.format(currentDate).equals(fDate.format(endDate))));
        }

        return true;
    }

    /**
     * Cek apakah PoinRule berlaku untuk BP
     */
    public boolean validateBP(DataRow dr, String type, Long bpid) {
        // Same pattern as validateBranch, but the member's BP group is resolved first; the detail
        // list then also accepts a parent group of that group.
        if (type.equals("POINRULE")) {
            if (dr.getBoolean("isbpgrp1")) {
                Long bp_grpid = BP.getInstance().getBPGprID(bpid);
                return PoinRuleDList.getInstance().checkBpGrp(bp_grpid, dr.getLong("id"));
            }
        } else if (type.equals("REDEEM")) {
            if (dr.getBoolean("isbpgrp1")) {
                Long bp_grpid = BP.getInstance().getBPGprID(bpid);
                return RedeemDList.getInstance().checkBpGrp(bp_grpid, dr.getLong("id"));
            }
        }

        return true;
    }
    
    /**
     * Returns zero when the rule id is not found or its pointype_code is null or unrecognised.
     */
    public static BigDecimal getRulePoin(Long ruleid, BigDecimal subtotal){
        BigDecimal result = BigDecimal.ZERO;
        BigDecimal maxAmount = BigDecimal.ONE;

        DataSet dsRule = PoinRuleList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsRule);
        DataRow lookupRow = new DataRow(dsRule, new String[]{"id"});
        BHelp.setLong2(lookupRow, "id", ruleid);
        if (dsRule.lookup(lookupRow, resultRow, Locate.FIRST)) {
            //pointype
            String pointype_code = resultRow.getString("pointype_code");
            if (pointype_code != null && (pointype_code.equals("AMOUNT")
                    || pointype_code.equals("ITEM") || pointype_code.equals("ITEMGRP"))) {
                BigDecimal amount = resultRow.getBigDecimal("amount");
                // A zero amount means a flat award: qtypoin is returned as is. Amount must not be
                // null here.
                if (amount.compareTo(BigDecimal.ZERO) != 0) {
                    if (PoinRuleList.getInstance().isMultiple(ruleid)) {
                        maxAmount = subtotal;
                    } else {
                        maxAmount = amount;
                    }
                    // The count is truncated. With amount 50000, qtypoin 1 and a multiple rule,
                    // subtotal 175000 gives 3 × 1 = 3 points. A non-multiple rule divides amount
                    // by itself, so it always yields exactly qtypoin.
                    result = maxAmount.divide(amount, 0, RoundingMode.DOWN)
                            .multiply(resultRow.getBigDecimal("qtypoin"));
                } else {
                    result = resultRow.getBigDecimal("qtypoin");
                }
            } else if (pointype_code != null && pointype_code.equals("BP")) {
                //akan diberikan pada member baru
                result = resultRow.getBigDecimal("qtypoin");
            }
        }
        return result;
    }
    
    /**
     * Returns null when no rule has this id; the id-based overloads below pass that null on, and
     * each then answers false.
     */
    private DataRow getDataRowPoinRule(Long id) {
        DataSet dsPoinRule = PoinRuleList.getInstance().getDataSet();
        DataRow resultRow = new DataRow(dsPoinRule);
        DataRow lookupRow = new DataRow(dsPoinRule, "id");
        lookupRow.setLong("id", id);
        if (dsPoinRule.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow;
        }
        return null;
    }
    
    /**
     * Validasi Poin Min. Amount
     * @param id PoinRule ID
     * @param total subtotal penjualan
     */
    public boolean checkMinAmt(Long id, BigDecimal total){
        return checkMinAmt(getDataRowPoinRule(id), total);
    }
    
    /**
     * Validasi Poin Min. Amount
     * @param dr data PoinRule
     * @param total subtotal penjualan
     */
    public boolean checkMinAmt(DataRow dr, BigDecimal total){
        if (dr == null) {
            return false;
        }
        boolean result = true;
        // A total equal to minamt passes; total must not be null.
        if (total.compareTo(dr.getBigDecimal("minamt")) < 0) {
            result = false;
        }
        return result;
    }
    
    /**
     * Validasi PoinRule berdasarkan target item
     * @param id PoinRule ID
     * @param itemid Item ID 
     */
    public boolean checkItem(Long id, Long itemid){
        return checkItem(getDataRowPoinRule(id), itemid);
    }
    
    /**
     * Validasi PoinRule berdasarkan target item
     * @param dr data PoinRule
     * @param itemid Item ID 
     */
    public boolean checkItem(DataRow dr, Long itemid){
        boolean result = false;
        if (dr == null) {
            return result;
        }
        // Checks run in a fixed order. All-items wins outright. An item list is decided alone,
        // even if group or brand flags are also set. A null itemid can match only through
        // all-items.
        if (dr.getBoolean("istargetallitem")) { //all item
            return !result;
        }
        if (itemid != null && dr.getBoolean("istargetitem")) { //item
            return result = PoinRuleDList.getInstance().checkItem(itemid, dr.getLong("id"));
        }
        if (itemid != null && dr.getBoolean("istargetitemgrp1")) { //itemg
            Long currentItgrpid = ItemList.getInstance().getItGrp(itemid);
            boolean syarat = false;
            syarat = PoinRuleDList.getInstance().checkItgrp(currentItgrpid, dr.getLong("id"));
            // With both group and brand targeted, the item must match both; a group miss returns
            // false without checking the brand.
            if (syarat && dr.getBoolean("istargetbrand")) { //brand
                Long currentBrandid = ItemList.getInstance().getBrand(itemid);
                return PoinRuleDList.getInstance().checkBrand(currentBrandid, dr.getLong("id"));
            } else {
                return syarat;
            }
        } else if (itemid != null && dr.getBoolean("istargetbrand")) { //brand langsung
            Long currentBrandid = ItemList.getInstance().getBrand(itemid);
            return PoinRuleDList.getInstance().checkBrand(currentBrandid, dr.getLong("id"));
        }
        return result;
    }
    
    /**
     * Validasi MinAmount jika terdapat offer jenis poin
     * @param id PoinRule ID
     */
    public boolean validateOfferPoinRule(Long id, BigDecimal total){
        return validateOfferPoinRule(getDataRowPoinRule(id), total);
    }
    
    /**
     * Validasi MinAmount jika terdapat offer jenis poin
     * @param dr data PoinRule
     */
    public boolean validateOfferPoinRule(DataRow dr, BigDecimal total){
        if (dr == null) {
            return false;
        }
        boolean result = true;
        // Unlike checkMinAmt, this compares the total against the rule's amount column; a total
        // equal to amount passes.
        if (total.compareTo(dr.getBigDecimal("amount")) >= 0) {
        } else {
            result = false;
        }

        return result;
    }
    
    /**
     * Get all poinrule dengan jenis item, itemgrp dan amount
     */
    public List<DataRow> getPoinRuleItemOrAmount(){
        List<DataRow> poinRules_All = PoinRuleList.getInstance().getList("ITEM_ITEMGRP_AMOUNT");
        List<DataRow> listPoinRules = new ArrayList<DataRow>();
        if (poinRules_All == null || poinRules_All.isEmpty()) {
            return listPoinRules;
        }
        // The rows are copied into a new list, so callers can add or remove entries without
        // changing the list PoinRuleList returned. Never returns null.
        poinRules_All.stream().forEach((dr) -> {
            listPoinRules.add(dr);
        });
        return listPoinRules;
    }

    /**
     * Get all poinrule khusus tipe bp / member
     */
    public List<DataRow> getPoinRuleNewMember(Long bpid, Date trxdate){
        List<DataRow> poinRules_Member = PoinRuleList.getInstance().getList("BP");
        List<DataRow> listPoinRules = new ArrayList<DataRow>();
        
        //Cek jika bp id baru saja dibuat maka akan dapat poin sesuai ketentuan poin yang berlaku.
        Date crtdate = BP.getInstance().getCrtDate(bpid);
        // BP-type rules apply only on the day the member was created, matched by calendar day
        // against trxdate. A member with no creation date gets none. trxdate must not be null.
        if (crtdate == null || !fDate.format(trxdate).equals(fDate.format(crtdate))) {
            return listPoinRules;
        }
        
        if (poinRules_Member == null || poinRules_Member.isEmpty()) {
            return listPoinRules;
        }
        poinRules_Member.stream().forEach((dr) -> {
            listPoinRules.add(dr);
        });
        return listPoinRules;
    }
}
