/*
 * Keeps loyalty points for one sale, set through setTrans, in the SALEPOIN rows and the SALEPOIND
 * item-to-rule links. SALEPOIN holds earned points as "POINRULE" rows and spent points as "REDEEM"
 * rows, which are stored negative. A DISCINV redeem adds a discount piece to the master discexp
 * chain, joined with "+". cekTotal keeps that piece matched to the points and the total after each
 * recalculation. doCheckRulePoin rechecks rules already applied, may add a new-member rule, then
 * runs every item/amount rule through tie-break steps that can take items from rules already
 * holding them.
 */
package com.galdenix.bee.bl.poin;

import com.galdenix.bee.bl.format.NumberFormats;
import com.galdenix.bee.bl.log.LogHelper;
import com.galdenix.bee.bl.promo.PromoCalculator;
import com.galdenix.beepos.bl.Plugin;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.lib.BHelp;
import com.galdenix.lib.data.BDM;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;
import com.borland.dx.dataset.DataRow;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.Locate;
import com.borland.dx.dataset.MetaDataUpdate;
import com.borland.dx.sql.dataset.QueryDataSet;
import com.borland.dx.sql.dataset.QueryDescriptor;

import java.math.BigDecimal;
import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.openide.util.Exceptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One shared instance does all work on whatever sale was last passed to setTrans, and
 * ResourceGetter lets it fetch its own log texts by key.
 */
public class PoinCalculator implements PoinConstants, ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(PoinCalculator.class);

    /**
     * Created lazily by getInstance and never replaced, so the sale, maps and flags below are
     * shared by every caller.
     */
    private static PoinCalculator singleton;
    /**
     * Sale whose master, detail, SALEPOIN and SALEPOIND sets every method reads and writes;
     * setTrans must run before any of them, since they use it directly.
     */
    private SaleTrans trans;

    /**
     * Static result of the last redeem check. doCheckRedeem stores the id only for an accepted
     * DISCINV redeem, and the reset methods clear it. doResetRedeem(Long) sets it back only if it
     * deleted at least one row.
     */
    private static Long redeemid;
    /**
     * Static rejection text from doCheckRedeem; null means the last check or reset raised no
     * complaint.
     */
    private static String msg;

    /**
     * Static flag read through isActive. It starts false and can only become true when the POINT
     * plugin is installed.
     */
    private static boolean isactive = false;
    /**
     * Points added on top of the stock balance in getPoin. It can be set directly, derived from
     * the sale's rows, or reset to zero.
     */
    private BigDecimal poinBpAdditional = BigDecimal.ZERO;
    private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * Static transaction type passed to every LogHelper call made here.
     */
    private static String trxType;
    /**
     * While false, setActive ignores every call, so isactive keeps its current value.
     */
    private static boolean allowChangeActive = true;

    /**
     * Synchronized so that concurrent first calls cannot create two instances; later calls return
     * the same object.
     */
    public synchronized static PoinCalculator getInstance() {
        if (singleton == null) {
            singleton = new PoinCalculator();
        }

        return singleton;
    }

    public static boolean isActive() {
        return isactive;
    }

    /**
     * Turning on asks Plugin whether "POINT" is installed and stores that answer, so true only
     * sticks when the plugin is there. Turning off stores false directly. Neither happens while
     * allowChangeActive is false.
     */
    public static void setActive(boolean isactive) {
        if (allowChangeActive) {
            if (isactive) {
                PoinCalculator.isactive = Plugin.getInstance().isInstalled("POINT");
            } else {
                PoinCalculator.isactive = isactive;
            }
        }
    }

    public static void setAllowChangeActive(boolean allowChangeActive) {
        PoinCalculator.allowChangeActive = allowChangeActive;
    }

    public static void setTrxType(String trxType) {
        PoinCalculator.trxType = trxType;
    }

    /**
     * Loads the rule list for the given customer. doCheckRulePoin calls it when the loaded
     * customer differs from the sale's customer.
     */
    public void initPoinRule(Long bpid) {
        PoinRuleList.getInstance().initRule(bpid);
    }

    public void setTrans(SaleTrans trans) {
        this.trans = trans;
    }

    /**
     * Adds poinBpAdditional to the stock balance: a stock of 100 and an additional 20 return 120.
     * The redeem methods use this whenever no point amount is passed.
     */
    public BigDecimal getPoin(Long bpid) {
        return PoinStock.getInstance().getPoin(bpid).add(poinBpAdditional);
    }

    public void resetPoinBPAdditional() {
        poinBpAdditional = BigDecimal.ZERO;
    }

    /**
     * Sets the additional amount to points spent minus points earned on this sale. REDEEM rows
     * totalling -30 and POINRULE rows totalling 10 give 30 - 10 = 20.
     */
    public void setPoinBPAdditional() {
        poinBpAdditional = getUsagePoin().subtract(getAdditionalPoin());
    }

    public void setPoinBPAdditional(BigDecimal qtypoin) {
        poinBpAdditional = qtypoin;
    }

    public BigDecimal getPoinBPAdditional() {
        return poinBpAdditional;
    }

    /**
     * Only records the accepted redeem id; doCheckRedeem calls it for DISCINV redeems.
     */
    private void initApplyRedeem(Long redeemid) {
        PoinCalculator.redeemid = redeemid;
    }

    public static Long getRedeemID() {
        return redeemid;
    }

    public static String getMessage() {
        return msg;
    }

    /**
     * Removes every REDEEM row of the sale. cancelRedeem runs first for each row because it reads
     * the row's stored discount piece to strip it from the master chain, and the row is deleted
     * only afterwards. Locating FIRST again after each delete repeats until no REDEEM row is left.
     */
    public void doResetRedeem() {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        msg = null;
        redeemid = null;
        DataRow lookupRow = new DataRow(dsSalePoin, new String[]{"pointype"});
        lookupRow.setString("pointype", "REDEEM");
        while (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
            cancelRedeem(dsSalePoin.getLong("redeem_id"), dsSalePoin.getLong("item_id"));
            // REDEEM qty is stored negative, so it is negated to log a positive point count: a row
            // stored as -50 logs 50.
            LogHelper.setLog(
                    this.getClass(), 
                    String.format(getResourcesBL("log.resetredeempoin"), 
                            dsSalePoin.getLong("redeem_id"), 
                            dsSalePoin.getBigDecimal("qty").negate()), 
                    trxType);
            dsSalePoin.deleteRow();
        }
    }

    /**
     * Works like the overload above but only on rows of one redeem id. redeemid is set inside the
     * loop, so it ends non-null only when at least one row was removed; otherwise it stays null
     * from the reset above.
     */
    public void doResetRedeem(Long redeemid) {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        msg = null;
        PoinCalculator.redeemid = null;
        
        DataRow lookupRow = new DataRow(dsSalePoin, new String[]{"redeem_id"});
        lookupRow.setLong("redeem_id", redeemid);
        while (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
            cancelRedeem(redeemid, dsSalePoin.getLong("item_id"));
            LogHelper.setLog(
                    this.getClass(), 
                    String.format(getResourcesBL("log.resetredeempoin"), 
                            redeemid, 
                            dsSalePoin.getBigDecimal("qty")
                                    .negate()), 
                    trxType);
            dsSalePoin.deleteRow();
            PoinCalculator.redeemid = redeemid;
        }
    }

    /**
     * Undoes a redeem's effect on the sale master without touching SALEPOIN. For DISCINV it
     * replaces the master discexp with the chain minus this redeem's piece, while ITEM and any
     * other type change nothing. Bypass stays on during the change, and the finally block reruns
     * tax and totals even when the change fails.
     */
    public void cancelRedeem(Long redeemid, Long itemid) {
        try {
            trans.setBypass(true);
            DataSet dsMaster = trans.getDataSetMaster();
            DataSet dsDetail = trans.getDataSetDetail();

            // A null type makes the string switch throw NullPointerException, which the catch
            // below logs.
            String redeemtype = Redeem.getInstance().getRedeemType(redeemid);
            switch (redeemtype) {
            case "ITEM":
                break;
            case "DISCINV":
                String oldDisc = dsMaster.getString("discexp");
                // getDiscWithoutRedeem reads the piece from this redeem's SALEPOIN row, so that
                // row must still exist when this runs.
                String newDisc = getDiscWithoutRedeem(redeemid);
                
                dsMaster.setString("discexp", newDisc);
                LogHelper.setLogEditMaster(
                        this.getClass(), 
                        String.format(getResourcesBL("log.editnota.resetredeem"), redeemid),
                        trxType, 
                        "discexp", 
                        oldDisc, 
                        newDisc);
                break;
            }
        } catch (Exception e) {
            LogHelper.setLogError(this.getClass(),
                    String.format(getResourcesBL("log.ex.resetredeem"),
                            redeemid), trxType, e);
            Exceptions.printStackTrace(e);
        } finally {
            // Tax and totals are recomputed while bypass is still on, and bypass is cleared last.
            trans.createSaleD().resetAllTax(false);
            trans.totalCalc();
            trans.setBypass(false);
        }
    }

    /**
     * Validates a redeem before use and reports through the static fields. A non-null msg means
     * the redeem was rejected, and a non-null redeemid means an accepted DISCINV redeem. Both are
     * cleared first so that results from an earlier check never survive.
     */
    public void doCheckRedeem(Long redeemid) {
        msg = null;
        PoinCalculator.redeemid = null;

        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsRedeem = Redeem.getInstance().getDataSet();
        DataRow lookupRowRedeem = new DataRow(dsRedeem, new String[]{"id"});
        lookupRowRedeem.setLong("id", redeemid);
        if (dsRedeem.locate(lookupRowRedeem, Locate.FIRST)) {
            // The validators take a DataRow, so the located redeem row is copied into a detached
            // row for them.
            DataRow resultRow = new DataRow(dsRedeem);
            dsRedeem.copyTo(resultRow);
            // The redeem fails if it is voided or inactive, or if the branch, date or customer
            // check rejects it; the customer check uses the sale master's bp_id.
            if (dsRedeem.getBoolean("isvoid")
                    || !dsRedeem.getBoolean("active")
                    || !PoinHelper.getInstance().validateBranch(resultRow, "REDEEM")
                    || !PoinHelper.getInstance().validateDate(resultRow)
                    || !PoinHelper.getInstance().validateBP(resultRow, "REDEEM", trans.getDataSetMaster().getLong("bp_id"))) {
                // Returning here leaves redeemid null, so callers see only the message.
                msg = "Tidak memenuhi syarat!!";
                return;
            }
        }

        // Also reached when the id is not in the redeem set, in which case no validation ran.
        String redeemtype = Redeem.getInstance().getRedeemType(redeemid);
        switch (redeemtype) {
        case "ITEM":
            break;
        case "DISCINV":
            initApplyRedeem(redeemid);
            break;
        }

    }

    /**
     * Applies a redeem to the sale. qtyPoin is the point amount to spend, or null to use the
     * customer's full balance from getPoin. For DISCINV it appends a discount piece to the master
     * chain and records a REDEEM row holding the piece and the negative point cost; ITEM does
     * nothing. Totals are then recomputed, and cekTotal adjusts the piece to the new figures.
     */
    public void applyRedeem(Long redeemid, BigDecimal qtyPoin) {
        DataSet dsMaster = trans.getDataSetMaster();
        DataSet dsDetail = trans.getDataSetDetail();

        BigDecimal poin;
        String redeemtype = Redeem.getInstance().getRedeemType(redeemid);
        try {
            trans.setBypass(true);
            if(qtyPoin == null){
                poin = getPoin(dsMaster.getLong("bp_id"));
            } else {
                poin = qtyPoin;
            }
            
            switch (redeemtype) {
            case "ITEM":
                break;
            case "DISCINV":
                String oldDisc = dsMaster.getString("discexp");
                // A blank or "0" chain counts as no discount, so the new piece replaces it instead
                // of being joined to it: "0" with piece "5000" gives "5000", not "0+5000".
                if(oldDisc != null){
                    if(oldDisc.length() == 0 || oldDisc.equals("0")){
                        oldDisc = null;
                    }
                }
                
                // Redeem turns the point amount into a discount piece string. The piece is kept
                // separately so that it can later be found and removed from the chain.
                String discexp = Redeem.getInstance().getAmount_DISCINV(redeemid, poin);
                String newDisc;
                // Joins with "+": old chain "10" and piece "5000" give "10+5000".
                if(oldDisc != null && oldDisc.length() > 0){
                    newDisc = oldDisc + "+" + discexp;
                } else {
                    newDisc = discexp;
                }
                
                dsMaster.setString("discexp", newDisc);
                LogHelper.setLogEditMaster(
                        this.getClass(), 
                        String.format(getResourcesBL("log.editnota.applyredeem"), redeemid),
                        trxType, 
                        "discexp", 
                        oldDisc, 
                        dsMaster.getString("discexp"));
                
                // The point cost comes from the piece actually granted and is stored negative, as
                // every REDEEM row is. The piece is stored too, so getDiscExpRedeem and
                // getDiscWithoutRedeem can find it.
                addSalePoin(null, null, Redeem.getInstance().getPoin_DISCINV(redeemid, poin, discexp).negate(), redeemid, "REDEEM", discexp);
                break;
            }
        } catch (Exception e) {
            LogHelper.setLogError(this.getClass(),
                    String.format(getResourcesBL("log.ex.applyredeem"),
                            redeemid), trxType, e);
            Exceptions.printStackTrace(e);
        } finally {
            // Unlike cancelRedeem, bypass is cleared here before tax and totals are recomputed.
            trans.setBypass(false);
            trans.createSaleD().resetAllTax(false);
            trans.totalCalc();

            // cekTotal gets the same qtyPoin, so it computes pieces from the same point amount.
            cekTotal(qtyPoin);
        }
    }

    /**
     * Replaces this redeem's piece in the master chain with one computed from the current points,
     * then updates the SALEPOIN row to the new piece and cost. Chain "10+5000" with stored piece
     * "5000" and a fresh piece "4000" becomes "10+4000". The chain is stripped before
     * updateDiscExpRedeem runs, because stripping reads the old piece from that row.
     */
    private void setDiskonRedeem(Long redeemid, BigDecimal qtyPoin){
        DataSet dsMaster = trans.getDataSetMaster();
        String oldDisc = dsMaster.getString("discexp");
        
        BigDecimal poin;
        if(qtyPoin == null){
            poin = getPoin(dsMaster.getLong("bp_id"));
        } else {
            poin = qtyPoin;
        }
        
        String discRedeem = Redeem.getInstance().getAmount_DISCINV(redeemid, poin);
        String newDisc = getDiscWithoutRedeem(redeemid);
        if(newDisc != null && newDisc.length() > 0){
            newDisc = newDisc + "+" + discRedeem;
        } else {
            newDisc = discRedeem;
        }
        
        dsMaster.setString("discexp", newDisc);
        updateDiscExpRedeem(redeemid, discRedeem, poin);
        LogHelper.setLogEditMaster(
                this.getClass(), 
                String.format(getResourcesBL("log.editnota.applyredeem"), redeemid),
                trxType, 
                "discexp", 
                oldDisc, 
                dsMaster.getString("discexp"));
    }
    
    /**
     * Returns the master chain without this redeem's stored piece, or null when nothing is left;
     * blank or "0" chains count as null. If the chain equals the piece, the result is null. If the
     * chain contains the piece, it is split and the first exact match dropped; otherwise the chain
     * comes back unchanged.
     */
    private String getDiscWithoutRedeem(Long redeemid){
        String discRedeem = getDiscExpRedeem(redeemid);
        DataSet dsMaster = trans.getDataSetMaster();
        String oldDisc = dsMaster.getString("discexp");
        if(oldDisc != null){
            if(oldDisc.length() == 0 || oldDisc.equals("0")){
                oldDisc = null;
            }
        }
        
        String newDisc = null;
        // contains is a substring test, so chain "150000" with piece "5000" enters this branch; no
        // split piece equals "5000", so "150000" comes back whole.
        if(discRedeem != null && discRedeem.length() > 0
                && oldDisc != null && oldDisc.length() > 0 
                && !oldDisc.equals(discRedeem) && oldDisc.contains(discRedeem)){
            // Drop only the first occurrence of the redeem discount from the chain
            String[] discArr = oldDisc.split("\\+");
            // count stays 1 until the first kept piece is written, so later pieces are joined with
            // "+". Removing "5000" from "10+5000+20" builds "10" and then "10+20".
            int count = 1;
            boolean val = false;
            for (String disc : discArr) {
                // val turns true on the first match only, so a repeated piece stays: "5000+5000"
                // becomes "5000".
                if(!val && disc.equals(discRedeem)){
                    val = true;
                } else {
                    if(count == 1){
                        newDisc = disc;
                    } else {
                        newDisc = newDisc + "+" + disc;
                    }
                    count++;
                }
            }
        } else if(discRedeem != null && discRedeem.length() > 0
                && oldDisc != null && oldDisc.length() > 0 && oldDisc.equals(discRedeem)){
            newDisc = null;
        } else {
            // Also covers a missing or empty stored piece, in which case the normalized chain is
            // returned as is.
            newDisc = oldDisc;
        }
        
        return newDisc;
    }
    
    /**
     * Checks the redeem discount again after each recalculation and calls itself until the chain
     * settles. It rebuilds the piece and recurses in two cases: the master chain no longer holds a
     * redeem piece, or the stored piece differs from what the current points give. Neither case
     * applies while both pieces are empty. Only when both match does it look at a negative total.
     * Bypass is cleared before every totalCalc here, both before recursing and at the end.
     */
    public void cekTotal(BigDecimal qtyPoin){
        // Bypass is on while the chain and SALEPOIN are read and edited. Each exit path below
        // clears it before totalCalc.
        trans.setBypass(true);
        DataSet dsMaster = trans.getDataSetMaster();
        // total is read once, before any change. Only the negative-total step uses it, and that
        // step is reached only after both rebuild checks find nothing to do.
        BigDecimal total = dsMaster.getBigDecimal("total");
                
        // Only the first DISCINV redeem on the sale is checked; with none, the method just
        // recomputes totals.
        Long redeemid = getRedeemIDDiskonNota();
        BigDecimal poin;
        if(qtyPoin == null){
            poin = getPoin(dsMaster.getLong("bp_id"));
        } else {
            poin = qtyPoin;
        }
        
        if(redeemid != null){
            String dscWithoutRedeem = getDiscWithoutRedeem(redeemid);
            // Null becomes an empty string so it can match a blank chain. A null master chain
            // stays null and never equals it, so this rebuild is skipped in that case.
            if(dscWithoutRedeem == null){
                dscWithoutRedeem = "";
            }
            
            String oldDisc = dsMaster.getString("discexp");
            if(oldDisc != null && (oldDisc.length() == 0 || oldDisc.equals("0"))){
                oldDisc = "";
            }
            
            // Equal means the chain no longer holds the redeem piece: chain "10" with stored piece
            // "5000" strips to "10". Unless both the stored and the freshly computed pieces are
            // empty, the piece is rebuilt, totals rerun and the whole check repeated on the new
            // figures.
            if(dscWithoutRedeem.equals(oldDisc)
                    && !(isEmptyDisc(getDiscExpRedeem(redeemid))
                    && isEmptyDisc(Redeem.getInstance().getAmount_DISCINV(redeemid, poin)))){
                setDiskonRedeem(redeemid, qtyPoin);
                trans.setBypass(false);
                trans.totalCalc();
                cekTotal(qtyPoin);
                return;
            }
            
            // Second case: the stored piece no longer matches what the current points give, for
            // example stored "5000" while a smaller balance now gives "4000". Objects.equals
            // handles a null on either side.
            String discRedeem = getDiscExpRedeem(redeemid);
            String discRedeemReal = Redeem.getInstance().getAmount_DISCINV(redeemid, poin);
            if(!(isEmptyDisc(discRedeem) && isEmptyDisc(discRedeemReal))
                    && !Objects.equals(discRedeem, discRedeemReal)){
                setDiskonRedeem(redeemid, qtyPoin);
                trans.setBypass(false);
                trans.totalCalc();
                cekTotal(qtyPoin);
                return;
            }
            
            // Total went negative: shrink the redeem discount so the total stays at zero
            if(total.compareTo(BigDecimal.ZERO) < 0){            
                oldDisc = dsMaster.getString("discexp");
                // The chain is stripped before updateDiscExpRedeem replaces the stored piece,
                // because stripping looks for the old piece.
                String newDisc = getDiscWithoutRedeem(redeemid);
                // The shrunk piece is the old piece plus the negative total minus tax: piece
                // "5000", total -1200 and taxamt 100 give 5000 - 1200 - 100 = 3700. new BigDecimal
                // needs a dot separator, which is why pieces are written with dots.
                BigDecimal discPoin = new BigDecimal(discRedeem);
                discPoin = discPoin.add(total).subtract(dsMaster.getBigDecimal("taxamt"));
                String discPoinText;

                // A result below zero becomes "0". Otherwise it is formatted with no grouping and
                // up to four decimals.
                if(discPoin.compareTo(BigDecimal.ZERO) >= 0){
                    discPoinText = formatCurrency(discPoin);
                    String decimalSeparator = String.valueOf(NumberFormats.getDecimalSeparator());
                    // With a comma decimal separator, commas are turned into dots so that new
                    // BigDecimal can read the piece on the next pass.
                    if(decimalSeparator.equals(",")){
                        discPoinText = discPoinText.replaceAll(",", ".");
                    }
                } else {
                    discPoinText = "0";
                }

                // Also recomputes the row's negative point cost from the smaller piece, using the
                // balance when qtyPoin is null.
                updateDiscExpRedeem(redeemid, discPoinText, qtyPoin);
                if(newDisc != null && newDisc.length() > 0){
                    newDisc = newDisc + "+" + discPoinText;
                } else {
                    newDisc = discPoinText;
                }
                dsMaster.setString("discexp", newDisc);

                LogHelper.setLogEditMaster(
                        this.getClass(), 
                        String.format(getResourcesBL("log.editnota.applyredeem"), redeemid),
                        trxType, 
                        "discexp", 
                        oldDisc, 
                        dsMaster.getString("discexp"));
            }
        }
        // No recursion follows a shrink; this final totalCalc applies whatever chain is left.
        trans.setBypass(false);
        trans.totalCalc();
    }
    
    /**
     * Removes the sale's DISCINV redeem, if there is one, through doResetRedeem, which strips its
     * piece and deletes its rows. Nothing happens when there is no REDEEM row or when the id found
     * is null or zero.
     */
    public void cancelRedeemPoinDIskonNota(){
        if(isRedeemActive()){
            Long redeemid = getRedeemIDDiskonNota();
            if (!BHelp.isNullOrZero(redeemid)) {
                doResetRedeem(redeemid);
            }
        }
    }
    
    /**
     * Updates the first SALEPOIN row of this redeem: it stores the given piece and sets qty to the
     * negative point cost Redeem gives for that piece. With no such row nothing changes, and a
     * null qtyPoin means the cost is computed from the customer's balance.
     */
    public void updateDiscExpRedeem(Long redeemid, String discexp, BigDecimal qtyPoin) {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        DataSet dsMaster = trans.getDataSetMaster();

        List<String> listLookup = new ArrayList<>();
        listLookup.add("redeem_id");

        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePoin, arrayOfStr);

        lookupRow.setLong("redeem_id", redeemid);
        if (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
            dsSalePoin.setString("discexp", discexp);
            
            BigDecimal poin;
            if(qtyPoin == null){
                poin = getPoin(dsMaster.getLong("bp_id"));
            } else {
                poin = qtyPoin;
            }
            
            dsSalePoin.setBigDecimal("qty", Redeem.getInstance()
                    .getPoin_DISCINV(redeemid, poin, discexp)
                    .negate());
        }
    }
    
    /**
     * Items of the rule being checked, mapped to their summed subtotals.
     * initCheckPoinRule_ItemOrAmount fills it, each tie-break step trims it, and applyPoinRule
     * then uses it.
     */
    private Map<Long, BigDecimal> mapSyaratItem = new HashMap<Long, BigDecimal>();
    /**
     * Maps item id to the summed subtotal over the sale's non-bonus lines, rebuilt by
     * initMapSubtotalPerItem. checkSyarat runs checkPoinRuleApply before that rebuild, so that
     * step reads the map left by the previous check.
     */
    private Map<Long, BigDecimal> mapAllItem = new HashMap<Long, BigDecimal>();

    /**
     * Set by each tie-break step. It is true when the step found a tie, or when the item-order
     * step skipped a non-ITEM rule, and then checkPoinRule_ItemOrAmount runs the next step. False
     * means the step's result is final.
     */
    private boolean doNextCheck = false;

    /**
     * Rules that lost items to another rule during one pass. reValidatePoinRule_ItemOrAmount
     * rechecks them until a pass adds no more.
     */
    private List<Long> listPoinRuleIDReset = new ArrayList<Long>();

    /**
     * Reloads the rule list when the sale's customer differs from the one loaded, or when none is
     * loaded. A sale with no customer while one is loaded keeps the old list. checkSyarat then
     * rechecks the rules, and cekNewMember also lets it choose a new-member rule.
     */
    public void doCheckRulePoin(boolean cekNewMember) {
        DataSet dsMaster = trans.getDataSetMaster();
        Long bpid = dsMaster.getLong("bp_id");

        boolean iniPoinRule = false;

        if (!BHelp.isNullOrZero(bpid)
                && !BHelp.isNullOrZero(PoinRuleList.getInstance().getBpID())) {
            if (!BHelp.compareNotNullOrZero(bpid, PoinRuleList.getInstance().getBpID())) {
                iniPoinRule = true;
            }
        } else if (BHelp.isNullOrZero(PoinRuleList.getInstance().getBpID())) {
            iniPoinRule = true;
        }

        if (iniPoinRule) {
            initPoinRule(bpid);
        }

        checkSyarat(bpid, cekNewMember);
    }

    private void checkSyarat(Long bpid, boolean cekNewMember) {
        /**
         * 1. Check apakah ada pointrule apply 2. Validate pointrule yang applied
         * yakni min amt, max amt, item, pointrule offer, priority 3. Apply
         * pointrule yang punya min amt tertinggi dan lolos validasi sebelumnya
         */
        // Ketika addcustomer, check new member

        if (BHelp.isNullOrZero(bpid) || BHelp.compareNotNullOrZero(bpid, new Long(1))) {
            // No customer, or a bpid that compareNotNullOrZero matches with 1, earns no rule
            // points: every POINRULE row and every rule link in SALEPOIND is removed.
            resetPoinRule();
        } else {

            // cek satu per satu pointrule yg sudah apply
            checkPoinRuleApply();

            // Jika ada customer baru, pilih syarat new member dengan min amt tertinggi
            if (cekNewMember) {
                validatePoinRuleMember();
            }

            // cek apakah item ada di pointruleitem -> kalau ada, catat in arr,
            // cek bbrp item memenuhi syarat poin rule, tentukan urutan pointrule
            // jika sama2 no comporder nya, item pertama menang
            // apply point
            validatePoinRule_ItemOrAmount();
        }
    }

    /**
     * Sums subtotal per item across the detail lines: item 7 on lines of 10000 and 5000 maps to
     * 15000. Lines with a null or zero item are skipped, and so are bonus lines when
     * PromoCalculator is active.
     */
    public void initMapSubtotalPerItem() {
        DataSet dsDetail = trans.getDataSetDetail();
        if (!mapAllItem.isEmpty()) {
            mapAllItem.clear();
        }

        if (dsDetail.getRowCount() > 0) {
            // goToRow moves the detail cursor, so the current row is saved here and restored at
            // the end.
            int bookmark = dsDetail.getRow();
            for (int i = 0; i < dsDetail.getRowCount(); i++) {
                dsDetail.goToRow(i);
                if(!BHelp.isNullOrZero(dsDetail.getLong("item_id"))){
                    Long itemid = dsDetail.getLong("item_id");
                    if(!PromoCalculator.isActive() || !PromoCalculator.getInstance().isBonusItem(itemid, dsDetail.getShort("dno"))){
                        BigDecimal subtotal = dsDetail.getBigDecimal("subtotal");

                        if (!mapAllItem.containsKey(itemid)) {
                            mapAllItem.put(itemid, subtotal);
                        } else {
                            mapAllItem.put(itemid, mapAllItem.get(itemid).add(subtotal));
                        }
                    }
                }
            }
            dsDetail.goToRow(bookmark);
        }
    }

    /**
     * Runs one full pass: rebuild the item subtotals, check each item/amount rule in the order
     * PoinHelper returns them, then recheck any rule that lost items along the way. A rule checked
     * early can therefore lose items to a rule checked later.
     */
    private void validatePoinRule_ItemOrAmount() {
        // Ambil item2 groupby sum sebelum check pointrule item&min amount
        initMapSubtotalPerItem();
        // Ambil master poinrule yg item/amount
        List<DataRow> poinRules_All = PoinHelper.getInstance().getPoinRuleItemOrAmount();

        listPoinRuleIDReset.clear();
        for (DataRow drPoinRule : poinRules_All) {
            Long poinrule_id = drPoinRule.getLong("id");
            doValidatePoinRule_ItemOrAmount(poinrule_id);
        }
        reValidatePoinRule_ItemOrAmount();
    }

    /**
     * Clearing this rule's own rows first stops it from finding its own links in SALEPOIND and
     * competing with itself. The map applied is mapSyaratItem as the checks left it.
     */
    private void doValidatePoinRule_ItemOrAmount(Long poinrule_id) {
        // reset dulu poin rule ini kalau ada yg ke apply sebelumnya
        resetPoinRule(poinrule_id);
        // Check priority dan apply poinrule_id
        boolean isApply = checkPoinRule_ItemOrAmount(poinrule_id);
        if (isApply) {
            applyPoinRule(poinrule_id, mapSyaratItem);
        }
    }

    /**
     * The list is copied and cleared before the rechecks because each recheck can add new losers
     * to it. The recursion ends when a round adds none.
     */
    private void reValidatePoinRule_ItemOrAmount() {
        if (!listPoinRuleIDReset.isEmpty()) {
            List<Long> listPoinRuleIDResetTmp = new ArrayList<Long>();
            for (Long poinrule_id : listPoinRuleIDReset) {
                listPoinRuleIDResetTmp.add(poinrule_id);
            }
            listPoinRuleIDReset.clear();

            for (Long poinrule_id : listPoinRuleIDResetTmp) {
                doValidatePoinRule_ItemOrAmount(poinrule_id);
            }

            reValidatePoinRule_ItemOrAmount();
        }
    }

    /**
     * Runs the tie-break steps in order: item set and totals, level, item row order, min amount,
     * then offer amount. Any step that returns false rejects the rule. A step that passes with
     * doNextCheck false settles the result, while a tie sends the rule to the next step. The offer
     * step never sets doNextCheck, so its answer is final.
     */
    private boolean checkPoinRule_ItemOrAmount(Long poinrule_id) {
        if (initCheckPoinRule_ItemOrAmount(poinrule_id)) {
            if (checkLevel_ItemOrAmount(poinrule_id)) {
                if (!doNextCheck) {
                    return true;
                }
                if (checkUrutanItem_ItemOrAmount(poinrule_id)) {
                    if (!doNextCheck) {
                        return true;
                    }
                    if (checkMinAmtSyarat_ItemOrAmount(poinrule_id)) {
                        if (!doNextCheck) {
                            return true;
                        }
                        if (checkOffer_ItemOrAmount(poinrule_id)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    // Cek satu2 item ini syarat pointule atau tdk
    // bentuk map & hitung total
    private boolean initCheckPoinRule_ItemOrAmount(Long poinrule_id) {
        // Keeps only the sale's items that PoinHelper.checkItem accepts for this rule. With none
        // the rule fails; otherwise checkTotal decides.
        if (!mapSyaratItem.isEmpty()) {
            mapSyaratItem.clear();
        }

        for (Map.Entry<Long, BigDecimal> entry : mapAllItem.entrySet()) {
            Long itemid = entry.getKey();
            BigDecimal subtotal = entry.getValue();

            // Check item ini ada di syarat poin rule yg ini atau tdk
            boolean syaratItem = PoinHelper.getInstance().checkItem(poinrule_id, itemid);

            // Sekiranya syarat item nya ini OK, masukkan ke map
            if (syaratItem) {
                mapSyaratItem.put(itemid, subtotal);
            }
        }

        if (!mapSyaratItem.isEmpty()) {
            return checkTotal(poinrule_id, mapSyaratItem);
        }
        return false;
    }

    // Cek total map syarat item OK sesuai min amt & max amt
    private boolean checkTotal(Long poinrule_id, Map<Long, BigDecimal> mapSyaratItem) {
        // Min amount is checked against the master subtotal, not against the qualifying items. For
        // item/amount rules the items' sum, such as 15000 + 5000 = 20000, goes only to the offer
        // check. New-member rules pass on min amount alone and may get a null map, since the map
        // is iterated only for item/amount rules. Any other rule type is checked against zero.
        BigDecimal sumSubtotal = BigDecimal.ZERO;
        BigDecimal sumSubtotalMaster = BigDecimal.ZERO;
        if (PoinRuleList.getInstance().isItemOrAmountRule(poinrule_id)) {
            if (!mapSyaratItem.isEmpty()) {
                for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
                    BigDecimal subtotal = entry.getValue();

                    sumSubtotal = sumSubtotal.add(subtotal);
                }
            }

            sumSubtotalMaster = trans.getDataSetMaster().getBigDecimal("subtotal");
        } else if (PoinRuleList.getInstance().isNewMemberRule(poinrule_id)) {
            sumSubtotalMaster = trans.getDataSetMaster().getBigDecimal("subtotal");
        }

        // lolos min amt?
        boolean syarat = PoinHelper.getInstance().checkMinAmt(poinrule_id, sumSubtotalMaster);
        if (syarat) {
            // lolos cek max amount apabila ada pointruleoffer
            if (PoinRuleList.getInstance().isItemOrAmountRule(poinrule_id)) {
                return PoinHelper.getInstance().validateOfferPoinRule(poinrule_id, sumSubtotal);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // Jika pada syarat pointrule punya 1 item ato lbh
    // cek masing2 item tsb sudah ada apply point sebelumnya atau tdk
    // cek priority masing2 dgn rule yg sudah apply sebelumnya
    // Kalau ini priority lebih rendah, delete kan dari map
    // kalau sama lbh rendah lgs batalkan
    // --> A B (bisa)
    // --> B C D (bisa)
    // --> C D E (tdk bisa) coz priority sama dgn rule B
    private boolean checkPriority_ItemOrAmount(Long poinrule_id) {
        // Priority step. For each qualifying item already linked in SALEPOIND, the rule of the
        // first link found is compared with this one. A larger priority number than that holder
        // drops the item from this rule, a smaller one marks the holder to lose it, and equal sets
        // the tie flag. Null priorities are not compared.
        doNextCheck = false;

        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        DataRow lookupRow = new DataRow(dsSalePoinD, "item_id");

        Short priority = PoinRuleList.getInstance().getPriority(poinrule_id);

        List<Long> itemidTmp = new ArrayList<>();
        List<Long> itemidTmp2 = new ArrayList<>();
        List<Long> poinruleIDTmp2 = new ArrayList<>();

        boolean prioritySama = false;

        for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
            Long itemid = entry.getKey();

            lookupRow.setLong("item_id", itemid);

            if (dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                Long poinrule_id_apply = dsSalePoinD.getLong("pointrule_id");
                Short priority_apply = PoinRuleList.getInstance().getPriority(poinrule_id_apply);

                if (priority != null
                        && priority_apply != null
                        && priority.shortValue() > priority_apply.shortValue()) {
                    if (!itemidTmp.contains(itemid)) {
                        itemidTmp.add(itemid);
                    }
                } else if (priority != null
                        && priority_apply != null
                        && priority.shortValue() < priority_apply.shortValue()) {
                    if (!itemidTmp2.contains(itemid)) {
                        itemidTmp2.add(itemid);
                    }
                    if (!poinruleIDTmp2.contains(poinrule_id_apply)) {
                        poinruleIDTmp2.add(poinrule_id_apply);
                    }
                } else if (priority != null
                        && priority_apply != null
                        && Objects.equals(priority, priority_apply)) {
                    prioritySama = true;
                }
            }
        }

        // Jika masih ada, cek total map syarat item OK sesuai min amt & max amt
        // jika lolos
        // hancurkan itemidTmp & applyPointRule
        // jika tdk lolos total, lolos hancurkan
        for (Long itemid : itemidTmp) {
            // Items this rule lost are removed before checkTotal runs on what is left; if nothing
            // remains, the step fails.
            mapSyaratItem.remove(itemid);
        }
        if (!mapSyaratItem.isEmpty()) {
            boolean val = checkTotal(poinrule_id, mapSyaratItem);

            // Items are taken from losing rules as soon as this step passes, before any later step
            // runs, so they are taken even if a later step rejects this rule.
            if (val) {
                // delete pointrule apply sebelumnya dgn priority lbh rendah dari rule yg ini
                reApplyPoinRule(itemidTmp2, poinruleIDTmp2);
            }

            if (prioritySama) {
                doNextCheck = true;
            }

            return val;
        }
        return false;
    }

    // Mirip dengan checkprioritySama
    // Jika pada syarat pointrule punya 1 item ato lbh
    // cek level masing2 item tsb
    // dgn rule yg sudah apply sebelumnya
    // tentukan level paling tinggi,
    // Kalau ini level lebih rendah, delete kan dari map
    // kalau sama lbh rendah lgs batalkan
    private boolean checkLevel_ItemOrAmount(Long poinrule_id) {
        // Level step, with the same shape as the priority step. A level greater than the holder's
        // drops the item, a smaller one takes it from the holder, and equal is a tie. A new rule
        // at level 1 takes an item held at level 2; a new rule at level 3 loses an item held at
        // level 1.
        doNextCheck = false;

        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        DataRow lookupRow = new DataRow(dsSalePoinD, "item_id");

        Integer level = PoinRuleList.getInstance().getLevel(poinrule_id);
        List<Long> itemidTmp = new ArrayList<Long>();
        List<Long> itemidTmp2 = new ArrayList<Long>();
        List<Long> poinruleIDTmp2 = new ArrayList<Long>();

        boolean levelSama = false;

        for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
            Long itemid = entry.getKey();

            lookupRow.setLong("item_id", itemid);

            if (dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                Long poinrule_id_apply = dsSalePoinD.getLong("pointrule_id");
                Integer level_apply = PoinRuleList.getInstance().getLevel(poinrule_id_apply);

                if (level != null && level_apply != null && level.intValue() > level_apply.intValue()) {
                    if (!itemidTmp.contains(itemid)) {
                        itemidTmp.add(itemid);
                    }
                } else if (level != null && level_apply != null && level.intValue() < level_apply.intValue()) {
                    if (!itemidTmp2.contains(itemid)) {
                        itemidTmp2.add(itemid);
                    }
                    if (!poinruleIDTmp2.contains(poinrule_id_apply)) {
                        poinruleIDTmp2.add(poinrule_id_apply);
                    }
                } else if (level != null && level_apply != null && Objects.equals(level, level_apply)) {
                    levelSama = true;
                }
            }
        }

        // Jika masih ada, cek total map syarat item OK sesuai min amt & max amt
        // jika lolos
        // hancurkan itemidTmp & applyPointRule
        // jika tdk lolos total, lolos hancurkan
        for (Long itemid : itemidTmp) {
            mapSyaratItem.remove(itemid);
        }
        if (!mapSyaratItem.isEmpty()) {
            boolean val = checkTotal(poinrule_id, mapSyaratItem);

            if (val) {
                // delete pointrule apply sebelumnya dgn level lbh rendah dari rule yg ini
                reApplyPoinRule(itemidTmp2, poinruleIDTmp2);
            }

            if (levelSama) {
                doNextCheck = true;
            }

            return val;
        }
        return false;
    }

    // Mirip dengan checkLevel
    // Jika pada syarat pointrule punya 1 item ato lbh
    // cek masing2 item tsb sudah ada urutan lebih dulu apply sebelumnya atau tdk
    // Kalau ini item urutan diatas, delete kan dari map
    // kalau sama lbh rendah lgs batalkan
    private boolean checkUrutanItem_ItemOrAmount(Long poinrule_id) {
        // Item-order step. Only ITEM rules take part; other types pass straight on to the min
        // amount step. The earlier the first detail row among a rule's items, the stronger the
        // rule.
        doNextCheck = false;

        String rule = PoinRuleList.getInstance().getPoinType(poinrule_id);
        if (!rule.equals("ITEM")) {
            doNextCheck = true;
            return true;
        }

        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        DataRow lookupRow = new DataRow(dsSalePoinD, "item_id");

        DataSet dsDetailTransaction = trans.getDataSetDetail();
        int bookmark = dsDetailTransaction.getRow();

        List<Long> itemidTmp = new ArrayList<Long>();
        List<Long> itemidTmp2 = new ArrayList<Long>();
        List<Long> poinruleIDTmp2 = new ArrayList<Long>();

        boolean barisSama = false;

        // minRow is the earliest detail row of any qualifying item: items first found on rows 2
        // and 5 give 2.
        Integer minRow = null;
        DataRow lookupRow2 = new DataRow(dsDetailTransaction, "item_id");
        for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
            Long itemid = entry.getKey();

            lookupRow2.setLong("item_id", itemid);
            if (dsDetailTransaction.locate(lookupRow2, Locate.FIRST)) {
                int row = dsDetailTransaction.getRow();
                if (minRow == null || row < minRow) {
                    minRow = row;
                } else {
                    continue;
                }
            }
        }

        Integer minRow_apply = null;

        DataRow lookupRow3 = new DataRow(dsSalePoinD, "pointrule_id");
        for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
            Long itemid = entry.getKey();
            // Reset for each item so that each holder rule is measured on its own.
            minRow_apply = null;

            lookupRow.setLong("item_id", itemid);

            if (dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                Long poinrule_id_apply = dsSalePoinD.getLong("pointrule_id");
                lookupRow3.setLong("pointrule_id", poinrule_id_apply);

                // Walks all SALEPOIND links of the holder rule and takes the earliest detail row
                // among its items: holder items on rows 0 and 4 give 0.
                if (dsSalePoinD.locate(lookupRow3, Locate.FIRST)) {
                    Long itemidsalepoind = dsSalePoinD.getLong("item_id");
                    lookupRow2.setLong("item_id", itemidsalepoind);
                    if (dsDetailTransaction.locate(lookupRow2, Locate.FIRST)) {
                        int row = dsDetailTransaction.getRow();
                        if (minRow_apply == null || row < minRow_apply) {
                            minRow_apply = row;
                        }
                    }
                    while (dsSalePoinD.locate(lookupRow3, Locate.NEXT)) {
                        itemidsalepoind = dsSalePoinD.getLong("item_id");
                        lookupRow2.setLong("item_id", itemidsalepoind);
                        if (dsDetailTransaction.locate(lookupRow2, Locate.FIRST)) {
                            int row = dsDetailTransaction.getRow();
                            if (minRow_apply == null || row < minRow_apply) {
                                minRow_apply = row;
                            } else {
                                continue;
                            }
                        }
                    }
                }

                // If this rule starts later it drops the item, so 2 against 0 loses. Starting
                // earlier takes the item, and the same row is a tie.
                if (minRow != null && minRow_apply != null && minRow > minRow_apply) {
                    if (!itemidTmp.contains(itemid)) {
                        itemidTmp.add(itemid);
                    }
                } else if (minRow != null && minRow_apply != null && minRow < minRow_apply) {
                    if (!itemidTmp2.contains(itemid)) {
                        itemidTmp2.add(itemid);
                    }
                    if (!poinruleIDTmp2.contains(poinrule_id_apply)) {
                        poinruleIDTmp2.add(poinrule_id_apply);
                    }
                } else if (minRow != null && minRow_apply != null && Objects.equals(minRow, minRow_apply)) {
                    barisSama = true;
                }

            }
        }
        // Restores the detail cursor that the row lookups above moved.
        dsDetailTransaction.goToRow(bookmark);
        // Jika masih ada, cek total map syarat item OK sesuai min amt & max amt
        // jika lolos
        // hancurkan itemidTmp & applyPointRule
        // jika tdk lolos total, lolos hancurkan
        for (Long itemid : itemidTmp) {
            mapSyaratItem.remove(itemid);
        }
        if (!mapSyaratItem.isEmpty()) {
            boolean val = checkTotal(poinrule_id, mapSyaratItem);

            if (val) {
                // delete pointrule apply sebelumnya dgn urutan lbh belakang dari rule yg ini
                reApplyPoinRule(itemidTmp2, poinruleIDTmp2);
            }

            if (barisSama) {
                doNextCheck = true;
            }

            return val;
        }
        return false;
    }

    // Mirip dengan checkLevel
    // Jika pada syarat pointrule punya 1 item ato lbh
    // cek masing2 item tsb sudah ada min amount lebih tinggi apply sebelumnya atau tdk
    // Kalau ini min amt lebih rendah, delete kan dari map
    // kalau sama lbh rendah lgs batalkan
    private boolean checkMinAmtSyarat_ItemOrAmount(Long poinrule_id) {
        // Min amount step, which runs in the opposite direction to level. A lower min amount than
        // the holder's drops the item, a higher one takes it, and equal is a tie. A rule with min
        // 100000 takes an item held by a rule with 50000.
        doNextCheck = false;

        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        DataRow lookupRow = new DataRow(dsSalePoinD, "item_id");
        List<Long> itemidTmp = new ArrayList<Long>();
        List<Long> itemidTmp2 = new ArrayList<Long>();
        List<Long> poinruleIDTmp2 = new ArrayList<Long>();
        BigDecimal minamt = PoinRuleList.getInstance().getMinAmt(poinrule_id);

        boolean amtSama = false;

        for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
            Long itemid = entry.getKey();

            lookupRow.setLong("item_id", itemid);

            if (dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                Long poinrule_id_apply = dsSalePoinD.getLong("pointrule_id");
                BigDecimal minamt_apply = PoinRuleList.getInstance().getMinAmt(poinrule_id_apply);

                if (minamt != null && minamt_apply != null && minamt.compareTo(minamt_apply) < 0) {
                    if (!itemidTmp.contains(itemid)) {
                        itemidTmp.add(itemid);
                    }
                } else if (minamt != null && minamt_apply != null && minamt.compareTo(minamt_apply) > 0) {
                    if (!itemidTmp2.contains(itemid)) {
                        itemidTmp2.add(itemid);
                    }
                    if (!poinruleIDTmp2.contains(poinrule_id_apply)) {
                        poinruleIDTmp2.add(poinrule_id_apply);
                    }
                } else if (minamt != null && minamt_apply != null && minamt.compareTo(minamt_apply) == 0) {
                    amtSama = true;
                }
            }
        }

        // Jika masih ada, cek total map syarat item OK sesuai min amt & max amt
        // jika lolos
        // hancurkan itemidTmp & applyPointRule
        // jika tdk lolos total, lolos hancurkan
        for (Long itemid : itemidTmp) {
            mapSyaratItem.remove(itemid);
        }
        if (!mapSyaratItem.isEmpty()) {
            boolean val = checkTotal(poinrule_id, mapSyaratItem);

            if (val) {
                // delete pointrule apply sebelumnya dgn min amt lbh rendah dari rule yg ini
                reApplyPoinRule(itemidTmp2, poinruleIDTmp2);
            }

            if (amtSama) {
                doNextCheck = true;
            }

            return val;
        }
        return false;
    }

    // Mirip dengan check MinAmtSyarat (3)
    // jika pointruleoffer, amount nya diisi
    // maka lakukan pengecekan, harus lebih besar dari amount rule yg sudah apply
    // Jika lebih kecil atau sama, lgs hancur
    private boolean checkOffer_ItemOrAmount(Long poinrule_id) {
        // Offer amount step, last in the chain. An amount lower than or equal to the holder's
        // drops the item, and a higher one takes it. There is no tie case, so doNextCheck stays
        // false.
        doNextCheck = false;

        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        DataRow lookupRow = new DataRow(dsSalePoinD, "item_id");
        BigDecimal amount = PoinRuleList.getInstance().getAmount(poinrule_id);

        List<Long> itemidTmp = new ArrayList<Long>();
        List<Long> itemidTmp2 = new ArrayList<Long>();
        List<Long> poinruleIDTmp2 = new ArrayList<Long>();
        for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
            Long itemid = entry.getKey();

            lookupRow.setLong("item_id", itemid);

            if (dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                Long poinrule_id_apply = dsSalePoinD.getLong("pointrule_id");

                BigDecimal amount_apply = PoinRuleList.getInstance().getAmount(poinrule_id_apply);

                if (amount != null && amount_apply != null && amount.compareTo(amount_apply) <= 0) {
                    if (!itemidTmp.contains(itemid)) {
                        itemidTmp.add(itemid);
                    }
                } else if (amount != null && amount_apply != null && amount.compareTo(amount_apply) > 0) {
                    if (!itemidTmp2.contains(itemid)) {
                        itemidTmp2.add(itemid);
                    }
                    if (!poinruleIDTmp2.contains(poinrule_id_apply)) {
                        poinruleIDTmp2.add(poinrule_id_apply);
                    }
                }
            }
        }

        // Jika masih ada, cek total map syarat item OK sesuai min amt & max amt
        // jika lolos
        // hancurkan itemidTmp & applyPointRule
        // jika tdk lolos total, lolos hancurkan
        for (Long itemid : itemidTmp) {
            mapSyaratItem.remove(itemid);
        }
        if (!mapSyaratItem.isEmpty()) {
            boolean val = checkTotal(poinrule_id, mapSyaratItem);

            if (val) {
                // delete pointrule apply sebelumnya dgn amount lbh rendah dari rule yg ini
                reApplyPoinRule(itemidTmp2, poinruleIDTmp2);
            }

            return val;
        }
        return false;
    }

    /**
     * Writes an applied rule. For an item/amount rule, the points come from the items' summed
     * subtotals, one POINRULE row is added, and one SALEPOIND link is added per non-bonus detail
     * line of each item, so an item on lines dno 1 and 3 gets two links. For a new-member rule,
     * the points come from the master subtotal and no links are written. Other types write
     * nothing.
     */
    private void applyPoinRule(Long ruleid, Map<Long, BigDecimal> mapSyaratItem) {
        // hitung poin dari rule ini lalu catat ke salepoin & salepoin_d
        BigDecimal sumSubtotal = BigDecimal.ZERO;

        if (PoinRuleList.getInstance().isItemOrAmountRule(ruleid)) {
            for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
                BigDecimal subtotal = entry.getValue();

                sumSubtotal = sumSubtotal.add(subtotal);
            }
            BigDecimal qty = PoinHelper.getRulePoin(ruleid, sumSubtotal);
            addSalePoin(null, null, qty, ruleid, "POINRULE");

            // save detail (item->poinrule), addsalepoind
            DataSet dsDetail = trans.getDataSetDetail();
            int bookmark = dsDetail.getRow();
            for (Map.Entry<Long, BigDecimal> entry : mapSyaratItem.entrySet()) {
                Long itemid = entry.getKey();
                DataRow lookupRow = new DataRow(dsDetail, "item_id");
                lookupRow.setLong("item_id", itemid);
                // The first matching line is handled here and further lines by locating NEXT.
                // Bonus lines are skipped in both places when PromoCalculator is active.
                if (dsDetail.locate(lookupRow, Locate.FIRST)) {
                    short saledno = dsDetail.getShort("dno");
                    if(!PromoCalculator.isActive() || !PromoCalculator.getInstance().isBonusItem(itemid, dsDetail.getShort("dno"))){
                        addSalePoinD(itemid, saledno, ruleid);
                    }

                    while (dsDetail.locate(lookupRow, Locate.NEXT)) {
                        saledno = dsDetail.getShort("dno");
                        
                        if(PromoCalculator.isActive() && PromoCalculator.getInstance().isBonusItem(itemid, dsDetail.getShort("dno"))){
                            continue;
                        }
                        
                        addSalePoinD(itemid, saledno, ruleid);
                    }
                }
            }
            // Restores the detail cursor that the line lookups moved.
            dsDetail.goToRow(bookmark);
        } else if (PoinRuleList.getInstance().isNewMemberRule(ruleid)) {
            sumSubtotal = trans.getDataSetMaster().getBigDecimal("subtotal");
            BigDecimal qty = PoinHelper.getRulePoin(ruleid, sumSubtotal);
            addSalePoin(null, null, qty, ruleid, "POINRULE");
        }
    }

    /**
     * Adds one link from an item and detail line to a rule. sale_id is copied from the master's
     * id, and saledno is set only when given.
     */
    private void addSalePoinD(Long itemid, Short saledno, Long poinrule_id) {
        DataSet dsMaster = trans.getDataSetMaster();

        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        dsSalePoinD.insertRow(false);

        BHelp.setLong2(dsSalePoinD, "sale_id", dsMaster, "id");
        BHelp.setLong(dsSalePoinD, "pointrule_id", poinrule_id);
        BHelp.setLong(dsSalePoinD, "item_id", itemid);
        if (saledno != null) {
            dsSalePoinD.setShort("saledno", saledno);
        }
    }

    /**
     * Takes items from losing rules. Each taken item's links are removed for every rule, and any
     * item/amount POINRULE row left with no links is removed too. Each losing rule is then queued
     * for another pass and rebuilt at once from its remaining links by checkPoinRuleApply.
     */
    private void reApplyPoinRule(List<Long> listItemID, List<Long> listPoinruleID) {
        if (!listItemID.isEmpty()) {
            listItemID.stream().forEach((itemid) -> {
                // lepas item ini dari pointrule yg kalah
                resetPoinRule_Item(itemid);
            });
        }

        if (!listPoinruleID.isEmpty()) {
            listPoinruleID.stream().forEach((id) -> {
                listPoinRuleIDReset.add(id);
                checkPoinRuleApply(id);
            });
        }
    }

    // Delete pointcard & pointcard_d sesuai pointrule_id di trans pos saat ini
    public void resetPoinRule() {
        // Null means all rules: every rule link and every POINRULE row is removed, while REDEEM
        // rows stay.
        Long poinrule_id = null;
        resetPoinRule(poinrule_id);
    }

    private void resetPoinRule(Long poinrule_id) {
        // Links are removed before the POINRULE rows, either for the given rule or, with null, for
        // all rules.
        resetSalePoinD(poinrule_id, null);

        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);

        if (poinrule_id != null) {
            DataRow lookupRow = new DataRow(dsSalePoin, "pointrule_id");
            lookupRow.setLong("pointrule_id", poinrule_id);
            // Locating FIRST again after each delete repeats until no row of this rule remains.
            while (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
                LogHelper.setLog(
                        this.getClass(), 
                        String.format(getResourcesBL("log.resetrulepoin"), 
                                dsSalePoin.getLong("pointrule_id"), 
                                dsSalePoin.getBigDecimal("qty")), 
                        trxType);
                dsSalePoin.deleteRow();
            }
        } else {
            for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
                dsSalePoin.goToRow(i);
                if (dsSalePoin.getString("pointype").equals("POINRULE")) {
                    LogHelper.setLog(
                            this.getClass(), 
                            String.format(getResourcesBL("log.resetrulepoin"), 
                                    dsSalePoin.getLong("pointrule_id"), 
                                    dsSalePoin.getBigDecimal("qty")), 
                        trxType);
                    dsSalePoin.deleteRow();
                    // deleteRow moves the next row into index i, so i is stepped back to avoid
                    // skipping it.
                    i--;
                }
            }
        }

    }

    /**
     * Removes every link of this item, then drops the POINRULE rows of item/amount rules that no
     * longer have any link. A rule still holding other items keeps its row and its points until it
     * is rechecked.
     */
    private void resetPoinRule_Item(Long itemid) {
        resetSalePoinD(null, itemid);

        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);

        DataRow lookupRow = new DataRow(dsSalePoinD, "pointrule_id");
        for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
            dsSalePoin.goToRow(i);
            if (dsSalePoin.getString("pointype").equals("POINRULE")
                    && PoinRuleList.getInstance().isItemOrAmountRule(dsSalePoin.getLong("pointrule_id"))) {
                lookupRow.setLong("pointrule_id", dsSalePoin.getLong("pointrule_id"));
                if (!dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                    LogHelper.setLog(
                            this.getClass(), 
                            String.format(getResourcesBL("log.resetrulepoin"), 
                            dsSalePoin.getLong("pointrule_id"), 
                            dsSalePoin.getBigDecimal("qty")), 
                            trxType);
                    dsSalePoin.deleteRow();
                    i--;
                }
            }
        }
    }

    /**
     * Given a rule id, an item id or both, deletes the rows matching all given values. Given
     * neither, it deletes every row that has a rule id.
     */
    private void resetSalePoinD(Long poinrule_id, Long itemid) {
        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        if (dsSalePoinD.getRowCount() <= 0) {
            return;
        }

        List<String> listLookup = new ArrayList<>();
        if (poinrule_id != null) {
            listLookup.add("pointrule_id");
        }
        if (itemid != null) {
            listLookup.add("item_id");
        }

        if (listLookup.size() > 0) {
            String[] arrayOfStr = new String[listLookup.size()];
            listLookup.toArray(arrayOfStr);
            DataRow lookupRow = new DataRow(dsSalePoinD, arrayOfStr);

            if (poinrule_id != null) {
                lookupRow.setLong("pointrule_id", poinrule_id);
            }
            if (itemid != null) {
                lookupRow.setLong("item_id", itemid);
            }

            while (dsSalePoinD.locate(lookupRow, Locate.FIRST)) {
                dsSalePoinD.deleteRow();
            }
        } else {
            for (int i = 0; i < dsSalePoinD.getRowCount(); i++) {
                dsSalePoinD.goToRow(i);
                if (!dsSalePoinD.isNull("pointrule_id")) {
                    dsSalePoinD.deleteRow();
                    i--;
                }
            }
        }

    }

    // satu per satu pointrule yg sudah apply
    private void checkPoinRuleApply() {
        // Rechecks each distinct rule that has a POINRULE row. With no SALEPOIN rows at all, every
        // SALEPOIND row is cleared so that no link is left without its rule. If rows exist but
        // none is POINRULE, the links are left alone.
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        int rowCount = dsSalePoin.getRowCount();
        if (rowCount > 0) {
            // kalau ada, cari pointrule_id yg ada di pointcard tanpa duplikasi
            // trus re-check tiap pointrule satu2
            List<Long> listPoinRuleID = new ArrayList<Long>();
            for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
                dsSalePoin.goToRow(i);
                if (dsSalePoin.getString("pointype").equals("POINRULE")) {
                    Long poinrule_id = dsSalePoin.getLong("pointrule_id");
                    if (!listPoinRuleID.contains(poinrule_id)) {
                        listPoinRuleID.add(poinrule_id);
                    }
                }
            }
            for (Long poinrule_id : listPoinRuleID) {
                checkPoinRuleApply(poinrule_id);
            }
        } else {
            // kalau tdk, 
            // force delete pointcard_d jika ada
            DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
            if (dsSalePoinD.getRowCount() > 0) {
                dsSalePoinD.deleteAllRows();
            }
        }
    }

    // cek pointrule_id yg sudah apply
    private void checkPoinRuleApply(Long poinrule_id) {
        // Rechecks one applied rule against the current sale without the tie-break steps. An
        // item/amount rule is removed when SALEPOIND is empty or the rule is no longer offered.
        // Otherwise it keeps its linked items that are still on the sale and still accepted, and
        // is reapplied from their current subtotals if checkTotal passes. A new-member rule is
        // removed unless it is still offered for this customer and date, and is reapplied if the
        // total passes.
        DataSet dsSalePoinD = trans.getDataSetDetail(SaleTrans.SALEPOIND);
        if (PoinRuleList.getInstance().isItemOrAmountRule(poinrule_id)) {
            // Jika sudah ada masing2 item di pointcard_d
            if (dsSalePoinD.getRowCount() > 0) {

                // ambil list pointrulemaster yg item/amount
                List<DataRow> poinRules_All = PoinHelper.getInstance().getPoinRuleItemOrAmount();

                List<Long> listPoinruleId = new ArrayList<>();
                for (DataRow dr : poinRules_All) {
                    listPoinruleId.add(dr.getLong("id"));
                }

                // check apakah pointrule di cc ini masih ada di pointruleitem or amount
                // Jika tdk ada, delete pointcard & pointcard_d trans ini
                // Jika ada, cek lagi
                if (!listPoinruleId.contains(poinrule_id)) {
                    resetPoinRule(poinrule_id);
                    return;
                } else {

                    // Masukkan ke map syaratitem & delete pointcard_d trans ini
                    // cek map tsb, masih ada ada gak
                    // Jika masih ada, cek lagi total apa tdk melebihi max amount
                    // jika lolos, pakai ulang pointrule & build ulang pointcard_d 
                    // tulis ulang pointcardnya tapi ttp dgn rule lama
                    // jika tdk memenuhi, lgs batalkan
                    Map<Long, BigDecimal> map = new HashMap<Long, BigDecimal>();
                    for (int i = 0; i < dsSalePoinD.getRowCount(); i++) {
                        dsSalePoinD.goToRow(i);
                        if (!dsSalePoinD.isNull("pointrule_id") && dsSalePoinD.getLong("pointrule_id") == poinrule_id.longValue()) {
                            Long itemid = dsSalePoinD.getLong("item_id");

                            // Add map syarat item 
                            if (mapAllItem.containsKey(itemid)) {
                                if (!map.containsKey(itemid)) {
                                    // cek apakah item ini lolos syarat poinrule apa tdk
                                    if (PoinHelper.getInstance().checkItem(poinrule_id, itemid)) {
                                        map.put(itemid, mapAllItem.get(itemid));
                                    }
                                }
                            }

                            // Each link of this rule is deleted while it is collected, and i is
                            // stepped back as in resetPoinRule.
                            dsSalePoinD.deleteRow();
                            i--;
                        }
                    }

                    // Removes the rule's POINRULE row so that applyPoinRule writes a fresh row
                    // with the recomputed points.
                    resetPoinRule(poinrule_id);

                    if(!map.isEmpty()){
                        if (checkTotal(poinrule_id, map)) {
                            applyPoinRule(poinrule_id, map);
                        }
                    }
                }

            } else {
                resetPoinRule(poinrule_id);
            }

        } else if (PoinRuleList.getInstance().isNewMemberRule(poinrule_id)) {

            DataSet dsMaster = trans.getDataSetMaster();
            Date crtdate = null;
            if (!dsMaster.isNull("created_at")) {
                // The rule date is the sale's creation time, or today for an unsaved sale whose
                // trxno is "AUTO"; otherwise null is passed.
                crtdate = new Date(dsMaster.getTimestamp("created_at").getTime());
            } else if (dsMaster.getString("trxno").equals("AUTO")) {
                crtdate = BHelp.getCurrentDate_SQL();
            }

            List<DataRow> poinRules_All = PoinHelper.getInstance().getPoinRuleNewMember(dsMaster.getLong("bp_id"),
                    crtdate);

            List<Long> listPoinruleId = new ArrayList<>();
            for (DataRow dr : poinRules_All) {
                listPoinruleId.add(dr.getLong("id"));
            }

            // check apakah pointrule di cc ini masih ada di pointrulemember
            // Jika tdk ada, delete pointcard & pointcard_d trans ini
            // Jika ada, cek lagi
            if (!listPoinruleId.contains(poinrule_id)) {
                resetPoinRule(poinrule_id);
                return;
            } else {
                // Jika total memenuhi, re-apply
                resetPoinRule(poinrule_id);
                if (checkTotal(poinrule_id, null)) {
                    applyPoinRule(poinrule_id, null);
                }
            }

        }
    }

    /**
     * Picks at most one new-member rule for the customer. Only a customer with no earlier non-void
     * 'BP' point card from another sale qualifies. Candidates that pass checkTotal are kept: a
     * single one is applied, and among several the highest min amount wins, with ties going to the
     * first in list order. Mins of 50000, 100000 and 100000 pick the first 100000 rule.
     */
    private void validatePoinRuleMember() {
        Long poinrule_id_apply = null;

        DataSet dsMaster = trans.getDataSetMaster();

        Date crtdate = null;
        if (!dsMaster.isNull("created_at")) {
            crtdate = new Date(dsMaster.getTimestamp("created_at").getTime());
        } else if (dsMaster.getString("trxno").equals("AUTO")) {
            crtdate = BHelp.getCurrentDate_SQL();
        }

        List<DataRow> poinRules_All = PoinHelper.getInstance().getPoinRuleNewMember(dsMaster.getLong("bp_id"),
                crtdate);
        List<DataRow> poinRules_Total = new ArrayList<>();
        List<DataRow> poinRules_Priority = new ArrayList<>();
        List<DataRow> poinRules_MinAmt = new ArrayList<>();

        if (!poinRules_All.isEmpty()) {

            // SATU KARTU SATU TRANS
            QueryDataSet qds = new QueryDataSet();
            StringBuffer sql = new StringBuffer();
            // refid excludes this sale, so rechecking the same sale does not find its own card and
            // block the rule.
            sql.append("select pc.trxno FROM pointcard pc "
                    + "JOIN pointrule pr ON pc.pointrule_id=pr.id "
                    + "WHERE pc.bp_id = " + dsMaster.getLong("bp_id") + " AND pc.isvoid=false "
                    + "AND pointype_code = 'BP' AND pc.refid <> " + dsMaster.getLong("id")
                    + " AND pc.reftype='SALE' LIMIT 1");
            if (qds.isOpen()) {
                qds.close();
            }
            qds.setMetaDataUpdate(MetaDataUpdate.NONE);
            qds.setQuery(new QueryDescriptor(BDM.getDefault().getDatabase(), sql.toString()));
            qds.open();
            qds.setRowId("trxno", true);
            if (qds.getRowCount() > 0) {
                //Utk bp sudah pernah dapet rule nya sebelumnya
                return;
            }

            // Each candidate's earlier rows are removed before its total is checked, so only the
            // chosen rule ends up applied.
            for (DataRow drPoinRule : poinRules_All) {
                Long poinrule_id = drPoinRule.getLong("id");
                // reset dulu poin rule ini kalau ada yg ke apply sebelumnya
                resetPoinRule(poinrule_id);
                // Check Total amount
                if (checkTotal(poinrule_id, null)) {
                    poinRules_Total.add(drPoinRule);
                }
            }
            // Jika tdk ada poinrule, return
            if (poinRules_Total.isEmpty()) {
                return;
            } else if (poinRules_Total.size() == 1) {
                poinrule_id_apply = poinRules_Total.get(0).getLong("id");
            }
            if (poinrule_id_apply == null) {
                for (DataRow drPoinRule : poinRules_Total) {
                    poinRules_Priority.add(drPoinRule);
                }
            }

            // Check min amount tertinggi
            if (poinrule_id_apply == null) {
                BigDecimal minamt_min = null;
                BigDecimal minamt_tmp = null;
                for (DataRow drPoinRule : poinRules_Priority) {
                    Long poinrule_id = drPoinRule.getLong("id");
                    minamt_tmp = PoinRuleList.getInstance().getMinAmt(poinrule_id);
                    // While the maximum is null the next value replaces it, so null values are
                    // passed over. Rules with a null min amount never join the final list, and if
                    // every one is null, nothing is applied.
                    if (minamt_min == null) {
                        minamt_min = minamt_tmp;
                    } else if (minamt_min != null && minamt_tmp != null
                            && minamt_tmp.compareTo(minamt_min) > 0) {
                        minamt_min = minamt_tmp;
                    }
                }
                for (DataRow drPoinRule : poinRules_Priority) {
                    Long poinrule_id = drPoinRule.getLong("id");
                    minamt_tmp = PoinRuleList.getInstance().getMinAmt(poinrule_id);
                    if (minamt_min != null && minamt_tmp != null
                            && minamt_tmp.compareTo(minamt_min) == 0) {
                        poinRules_MinAmt.add(drPoinRule);
                    }
                }
                if (poinRules_MinAmt.size() > 0) {
                    poinrule_id_apply = poinRules_MinAmt.get(0).getLong("id");
                }
            }

            if (poinrule_id_apply != null) {
                applyPoinRule(poinrule_id_apply, null);
            }

        }

    }

    /**
     * Shorthand for a row with no discount piece, as used for rule points.
     */
    private void addSalePoin(Long itemid, Short saledno, BigDecimal qtyPoin, Long poinid, String pointype) {
        addSalePoin(itemid, saledno, qtyPoin, poinid, pointype, null);
    }

    /**
     * Adds one SALEPOIN row. POINRULE rows carry the rule id and REDEEM rows the redeem id, and
     * each is logged; a REDEEM row is logged as a positive count because its qty arrives negative.
     * pointype is matched case-insensitively here but read back elsewhere as exact upper case.
     * Item, line and discount piece are set only when given.
     */
    private void addSalePoin(Long itemid, Short saledno, BigDecimal qtyPoin, Long poinid, String pointype, String discexp) {
        DataSet dsMaster = trans.getDataSetMaster();

        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        dsSalePoin.insertRow(false);
        BHelp.setLong(dsSalePoin, "sale_id", dsMaster.getLong("id"));
        dsSalePoin.setString("pointype", pointype);
        if (pointype.equalsIgnoreCase("POINRULE")) {
            dsSalePoin.setLong("pointrule_id", poinid);
            LogHelper.setLog(
                    this.getClass(), 
                    String.format(getResourcesBL("log.applyrulepoin"), poinid, qtyPoin), 
                    trxType);
        } else if (pointype.equalsIgnoreCase("REDEEM")) {
            dsSalePoin.setLong("redeem_id", poinid);
            LogHelper.setLog(
                    this.getClass(), 
                    String.format(getResourcesBL("log.applyredeempoin"), poinid, qtyPoin.negate()), 
                    trxType);
        }
        if (!BHelp.isNullOrZero(itemid)) {
            dsSalePoin.setLong("item_id", itemid);
        }
        if (saledno != null) {
            dsSalePoin.setShort("saledno", saledno);
        }
        if (discexp != null && discexp.length() > 0) {
            dsSalePoin.setString("discexp", discexp);
        }

        dsSalePoin.setBigDecimal("qty", qtyPoin);
    }

    /**
     * Sums the qty of POINRULE rows, the points earned: rows of 10 and 5 give 15.
     */
    public BigDecimal getAdditionalPoin() {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        BigDecimal qtyPoinAdd = BigDecimal.ZERO;

        for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
            dsSalePoin.goToRow(i);
            if (dsSalePoin.getString("pointype").equals("POINRULE")) {
                BigDecimal qty = dsSalePoin.getBigDecimal("qty");
                qtyPoinAdd = qtyPoinAdd.add(qty);
            }
        }
        return qtyPoinAdd;
    }

    /**
     * Sums the qty of REDEEM rows with the sign flipped, the points spent: rows of -30 and -20
     * give 50.
     */
    public BigDecimal getUsagePoin() {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        BigDecimal usagePoin = BigDecimal.ZERO;

        for (int i = 0; i < dsSalePoin.getRowCount(); i++) {
            dsSalePoin.goToRow(i);
            if (dsSalePoin.getString("pointype").equals("REDEEM")) {
                BigDecimal qty = dsSalePoin.getBigDecimal("qty").negate();
                usagePoin = usagePoin.add(qty);
            }
        }
        return usagePoin;
    }
    
    /**
     * Walks the REDEEM rows in order and returns the redeem id of the first one whose type is
     * DISCINV, ignoring case; it returns null if there is none. Rows for redeem 4 (ITEM) then
     * redeem 9 (DISCINV) give 9. next stays true only when no DISCINV was found.
     */
    public Long getRedeemIDDiskonNota() {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        
        List<String> listLookup = new ArrayList<>();
        listLookup.add("pointype");

        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePoin, arrayOfStr);
        lookupRow.setString("pointype", "REDEEM");
        
        Long redeemid = null;
        boolean next = true;

        if (dsSalePoin.locate(lookupRow, Locate.FIRST)) {
            redeemid = dsSalePoin.getLong("redeem_id");
            if(Redeem.getInstance().getRedeemType(redeemid).equalsIgnoreCase("DISCINV")){
                next = false;
            }
            
            while (next && dsSalePoin.locate(lookupRow, Locate.NEXT)) {
                redeemid = dsSalePoin.getLong("redeem_id");
                if(Redeem.getInstance().getRedeemType(redeemid).equalsIgnoreCase("DISCINV")){
                    next = false;
                }
            }
        }
        
        if(!next){
            return redeemid;
        }

        return null;
    }
    
    /**
     * Returns the stored discount piece of the first SALEPOIN row with this redeem id, read
     * through lookup into a separate row, or null if there is no such row.
     */
    public String getDiscExpRedeem(Long redeemid){
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        DataRow resultRow = new DataRow(dsSalePoin);

        List<String> listLookup = new ArrayList<>();
        listLookup.add("redeem_id");

        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePoin, arrayOfStr);

        lookupRow.setLong("redeem_id", redeemid);

        if (dsSalePoin.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getString("discexp");
        }
        
        return null;
    }

    /**
     * Returns the stored qty of the first row with this redeem id, negative for a redeem, or null
     * if there is no such row.
     */
    public BigDecimal getQtyPoin(Long redeemid) {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);
        DataRow resultRow = new DataRow(dsSalePoin);

        List<String> listLookup = new ArrayList<>();
        listLookup.add("redeem_id");

        String[] arrayOfStr = new String[listLookup.size()];
        listLookup.toArray(arrayOfStr);
        DataRow lookupRow = new DataRow(dsSalePoin, arrayOfStr);

        lookupRow.setLong("redeem_id", redeemid);

        if (dsSalePoin.lookup(lookupRow, resultRow, Locate.FIRST)) {
            return resultRow.getBigDecimal("qty");
        }
        
        return null;
    }

    /**
     * True when the sale has at least one REDEEM row, of any redeem type.
     */
    public boolean isRedeemActive() {
        DataSet dsSalePoin = trans.getDataSetDetail(SaleTrans.SALEPOIN);

        DataRow lookRow = new DataRow(dsSalePoin, new String[]{"pointype"});
        lookRow.setString("pointype", "REDEEM");

        if (dsSalePoin.locate(lookRow, Locate.FIRST)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null, empty and "0" all mean no discount, the same blanks the chain code normalizes.
     */
    private boolean isEmptyDisc(String disc) {
        return disc == null || disc.length() == 0 || disc.equals("0");
    }

    /**
     * No grouping and up to four decimals, with trailing zeros dropped, so 3700.50 gives "3700.5".
     * Extra digits are rounded half-even, and the decimal symbol follows the default locale.
     */
    private String formatCurrency(BigDecimal input) {
        DecimalFormat fDecimal = new DecimalFormat("###0.####");
        return fDecimal.format(input);
    }

    /**
     * Resource lookups by key for this class; only the BL texts are used here, for log messages.
     */
    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(PoinCalculator.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(PoinCalculator.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(PoinCalculator.class, key);
    }
}
