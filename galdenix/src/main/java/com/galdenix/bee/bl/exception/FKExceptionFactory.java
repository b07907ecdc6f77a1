/*
 * Turns the text of a database referential-integrity error into a localized BITSException.
 * createException first checks for the phrase "Referential integrity constraint violation". It
 * then picks a resource key from the constraint names in the text, pulls out the quoted key value,
 * and formats the localized template with that value. It appends a code through
 * POSBLUtil.addCodeMassage. Text that matches no branch comes back as a plain Exception that
 * carries the raw text and no cause. The three getResources helpers all read from one
 * LocaleInstance captured when the object is built.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

public class FKExceptionFactory extends ExceptionFactory {

    /**
     * Shared instance; the only instance field is the final locale handle, so calls keep no state
     * between them.
     */
    public static FKExceptionFactory INSTANCE = new FKExceptionFactory();

    /**
     * Taken once per instance from LocaleInstance.getInstance(); all three lookup helpers below
     * delegate to it.
     */
    private final LocaleInstance l = LocaleInstance.getInstance();

    @Override
    public Exception createException(String pkMessage, Exception cause) {
        // Null or empty text gives no message to map, so the caller gets its original cause back
        // unchanged, which may itself be null.
        if (pkMessage == null || pkMessage.length() == 0) {
            return cause;
        }
        // Default result: the raw text is the message and no cause is attached. It is returned
        // whenever no branch sets a key or the formatted template turns out unusable.
        Exception e = new Exception(pkMessage);
        String key = null;
        // Never assigned, so every resource lookup in this method passes null as the class.
        Class clazz = null;
        String correctMessage = null;

        // Only text that contains this phrase is mapped; any other database error keeps the
        // default Exception.
        if (pkMessage.indexOf("Referential integrity constraint violation") >= 0) {
            // Branches are tested in order and the first hit wins. A constraint name that contains
            // a shorter one must be tested first: RELATIONS_RCVTYPE before RELATIONS_RCV,
            // RELATIONS_POSSES before RELATIONS_POS, RELATIONS_OBJACL before RELATIONS_OBJ,
            // RELATIONS_ITEMTYPE before RELATIONS_ITEM, RELATIONS_CASHTYPE and RELATIONS_CASHATYP
            // before RELATIONS_CASH, RELATIONS_REDEEMTYPE before RELATIONS_REDEEM, RELATIONS_BPGRP and
            // RELATIONS_BPTYPE before RELATIONS_BP, RELATIONS_ACCTYPE1/2 before RELATIONS_ACC.
            if (pkMessage.indexOf("RELATIONS_WH") >= 0) {
                key = "ex.fk.wh";
            } else if (pkMessage.indexOf("RELATIONS_BPGRP") >= 0 || pkMessage.indexOf("RELATIONS_BPGRP1") >= 0) {
                key = "ex.fk.bpgrp";
            } else if (pkMessage.indexOf("RELATIONS_BPTYPE") >= 0) {
                key = "ex.fk.bptype";
            } else if (pkMessage.indexOf("RELATIONS_VENDOR") >= 0 || pkMessage.indexOf("RELATIONS_BP") >= 0 || pkMessage.indexOf("FK_PPRC_CUST_BP") >= 0 || pkMessage.indexOf("FK_SO_SO_CUSTID_BP") >= 0 || pkMessage.indexOf("FK_SALE_SALE_REFR_BP") >= 0 || pkMessage.indexOf("FK_SALE_SALE_CUST_BP") >= 0 || pkMessage.indexOf("FK_SO_SO_REFRID_BP") >= 0 || pkMessage.indexOf("FK_BNS_CUST_BP") >= 0 || pkMessage.indexOf("FK_PPRC_VENDOR_BP") >= 0 || pkMessage.indexOf("BP_ITEMSUPPLIER_FK") >= 0 || pkMessage.indexOf("FK_PRJ_PRJCUST_BP") >= 0) {
                // Covers the plain business-partner relation and several named FK constraints.
                // Group and type constraints never get here, because the two branches above claim
                // any text that contains RELATIONS_BPGRP or RELATIONS_BPTYPE.
                key = "ex.fk.bp";
            } else if (pkMessage.indexOf("RELATIONS_USR") >= 0) {
                key = "ex.fk.usr";
            } else if (pkMessage.indexOf("RELATIONS_ITGRP") >= 0 || pkMessage.indexOf("RELATIONS_ITEMGRP1") >= 0) {
                key = "ex.fk.itgrp";
            } else if (pkMessage.indexOf("RELATIONS_ACCTYPE1") >= 0) {
                key = "ex.fk.acctype1";
            } else if (pkMessage.indexOf("RELATIONS_ACCTYPE2") >= 0) {
                key = "ex.fk.acctype2";
            } else if (pkMessage.indexOf("FK_ACC_UPACCID_ACC") >= 0 || pkMessage.indexOf("FK_EDCSURC_SURACC") >= 0 || pkMessage.indexOf("FK_SALECRCV_RELATIONS_CASH_SURC") >= 0 || pkMessage.indexOf("FK_SALECRCV_RELATIONS_CASH_MDR") >= 0 || pkMessage.indexOf("FK_EDCSURC_MDRACC") >= 0 || pkMessage.indexOf("RELATIONS_ACC") >= 0 || pkMessage.indexOf("FK_BPACC_BPACCAR_ACC") >= 0 || pkMessage.indexOf("FK_BPACC_BPACCAP_ACC") >= 0 || pkMessage.indexOf("FK_SALE_SDISC_ACC") >= 0 || pkMessage.indexOf("FK_SALE_AR_ACC") >= 0 || pkMessage.indexOf("FK_SALE_CASH_ACC") >= 0 || pkMessage.indexOf("FK_ITEM_PRCV_ACC") >= 0 || pkMessage.indexOf("FK_ITEM_ITEMDISC_ACC") >= 0 || pkMessage.indexOf("FK_SALE_LOSS_ACC") >= 0 || pkMessage.indexOf("FK_TAX_SALESTAX_ACC") >= 0 || pkMessage.indexOf("FK_TAX_PURCTAX_ACC") >= 0 || pkMessage.indexOf("FK_SALE_FREIGHT_ACC") >= 0) {
                // The account branch holds many constraint names. For example, text naming
                // FK_SALECRCV_RELATIONS_CASH_SURC stops here with ex.fk.acc and never reaches the
                // cash branch, even though it contains RELATIONS_CASH.
                key = "ex.fk.acc";
            } else if (pkMessage.indexOf("RELATIONS_TAX") >= 0 || pkMessage.indexOf("FK_BP_BPSALETAX_TAX") >= 0 || pkMessage.indexOf("FK_ITEM_ITEM_SALE_TAX") >= 0 || pkMessage.indexOf("FK_BP_BPPURCTAX_TAX") >= 0 || pkMessage.indexOf("FK_ITEM_ITEM_PURC_TAX") >= 0) {
                key = "ex.fk.tax";
            } else if (pkMessage.indexOf("RELATIONS_SREQ") >= 0) {
                key = "ex.fk.sreq";
            } else if (pkMessage.indexOf("RELATIONS_SREP") >= 0) {
                key = "ex.fk.srep";
            } else if (pkMessage.indexOf("RELATIONS_SO") >= 0) {
                key = "ex.fk.so";
            } else if (pkMessage.indexOf("RELATIONS_SALETYPE") >= 0) {
                key = "ex.fk.saletype";
            } else if (pkMessage.indexOf("FK_BPACC_PURC_TERMTYPE") >= 0 || pkMessage.indexOf("FK_BPACC_SALE_TERMTYPE") >= 0 || pkMessage.indexOf("RELATIONS_TERMTYPE") >= 0) {
                key = "ex.fk.termtype";
            } else if (pkMessage.indexOf("RELATIONS_SALE") >= 0) {
                // Tested after RELATIONS_SALETYPE, so sale-type constraints keep their own key
                // even though their names contain RELATIONS_SALE.
                key = "ex.fk.sale";
            } else if (pkMessage.indexOf("RELATIONS_RPT") >= 0) {
                key = "ex.fk.rpt";
            } else if (pkMessage.indexOf("RELATIONS_REFTYPE") >= 0) {
                key = "ex.fk.reftype";
            } else if (pkMessage.indexOf("RELATIONS_REDEEMTYPE") >= 0) {
                key = "ex.fk.redeemtype";
            } else if (pkMessage.indexOf("RELATIONS_REDEEM") >= 0) {
                key = "ex.fk.redeem";
            } else if (pkMessage.indexOf("RELATIONS_RCVTYPE") >= 0) {
                key = "ex.fk.rcvtype";
            } else if (pkMessage.indexOf("RELATIONS_RCV") >= 0) {
                key = "ex.fk.rcv";
            } else if (pkMessage.indexOf("RELATIONS_RABAT") >= 0) {
                key = "ex.fk.rabat";
            } else if (pkMessage.indexOf("RELATIONS_PROMO") >= 0) {
                key = "ex.fk.promo";
            } else if (pkMessage.indexOf("RELATIONS_PRJ") >= 0) {
                key = "ex.fk.prj";
            } else if (pkMessage.indexOf("RELATIONS_PRCLVL") >= 0) {
                key = "ex.fk.prclvl";
            } else if (pkMessage.indexOf("RELATIONS_POSSES") >= 0) {
                key = "ex.fk.posses";
            } else if (pkMessage.indexOf("RELATIONS_POS") >= 0) {
                key = "ex.fk.pos";
            } else if (pkMessage.indexOf("RELATIONS_POINTYPE") >= 0) {
                key = "ex.fk.pointype";
            } else if (pkMessage.indexOf("RELATIONS_POINRULE") >= 0) {
                key = "ex.fk.poinrule";
            } else if (pkMessage.indexOf("RELATIONS_POINCARD") >= 0) {
                key = "ex.fk.poincard";
            } else if (pkMessage.indexOf("RELATIONS_OBJACL") >= 0) {
                key = "ex.fk.objacl";
            } else if (pkMessage.indexOf("RELATIONS_OBJ") >= 0) {
                key = "ex.fk.obj";
            } else if (pkMessage.indexOf("RELATIONS_NCOUNT") >= 0) {
                key = "ex.fk.ncount";
            } else if (pkMessage.indexOf("RELATIONS_MODUL") >= 0) {
                key = "ex.fk.modul";
            } else if (pkMessage.indexOf("RELATIONS_MODEL") >= 0) {
                key = "ex.fk.medel";
            } else if (pkMessage.indexOf("FK_STOCK_STOCKLOPE_EMP") >= 0 || pkMessage.indexOf("RELATIONS_EMP") >= 0) {
                key = "ex.fk.emp";
            } else if (pkMessage.indexOf("RELATIONS_ITEMTYPE") >= 0) {
                key = "ex.fk.itemtype";
            } else if (pkMessage.indexOf("RELATIONS_ITEM") >= 0 || pkMessage.indexOf("ITEM_ITEMSUPPLIER_FK") >= 0 || pkMessage.indexOf("FK_PROMO_RELATIONS_BONUSITEM") >= 0) {
                // Text naming RELATIONS_ITEMGRP1 never reaches this branch, because the item-group
                // branch near the top claims it first.
                key = "ex.fk.item";
            } else if (pkMessage.indexOf("RELATIONS_GRP") >= 0) {
                key = "ex.fk.grp";
            } else if (pkMessage.indexOf("RELATIONS_EDCID") >= 0) {
                key = "ex.fk.edc";
            } else if (pkMessage.indexOf("RELATIONS_DEPT") >= 0) {
                key = "ex.fk.dept";
            } else if (pkMessage.indexOf("RELATIONS_DEALTYPE") >= 0) {
                key = "ex.fk.dealtype";
            } else if (pkMessage.indexOf("RELATIONS_CUSTPOIN") >= 0) {
                key = "ex.fk.custpoin";
            } else if (pkMessage.indexOf("RELATIONS_CRC") >= 0 || pkMessage.indexOf("FK_CSTR_CRCID2") >= 0 || pkMessage.indexOf("FK_CSTR_CRCID1") >= 0) {
                key = "ex.fk.crc";
            } else if (pkMessage.indexOf("RELATIONS_CITY") >= 0) {
                key = "ex.fk.city";
            } else if (pkMessage.indexOf("RELATIONS_CHGITEM") >= 0) {
                key = "ex.fk.chgitem";
            } else if (pkMessage.indexOf("RELATIONS_CHANNEL") >= 0) {
                key = "ex.fk.channel";
            } else if (pkMessage.indexOf("FK_EDCSURC_CCTYPE") >= 0 || pkMessage.indexOf("RELATIONS_CCTYPE") >= 0) {
                key = "ex.fk.cctype";
            } else if (pkMessage.indexOf("RELATIONS_CASHTYPE") >= 0) {
                key = "ex.fk.cahtype";
            } else if (pkMessage.indexOf("RELATIONS_CASHATYP") >= 0) {
                key = "ex.fk.cashatype";
            } else if (pkMessage.indexOf("RELATIONS_CASH") >= 0 || pkMessage.indexOf("FK_POS_RELATIONS_CASHBRANCH") >= 0) {
                // FK_POS_RELATIONS_CASHBRANCH would match RELATIONS_CASH on its own as well. The
                // branch-type and cash-type names are tested just above, so they keep their own
                // keys.
                key = "ex.fk.cash";
            } else if (pkMessage.indexOf("RELATIONS_CADJTYPE") >= 0) {
                key = "ex.fk.cadjtype";
            } else if (pkMessage.indexOf("RELATIONS_BRAND") >= 0) {
                key = "ex.fk.brand";
            } else if (pkMessage.indexOf("RELATIONS_BRANCH") >= 0) {
                // RELATIONS_BRAND is tested first, but a RELATIONS_BRANCH name does not contain
                // it, so the two never collide.
                key = "ex.fk.branch";
            } else if (pkMessage.indexOf("RELATIONS_BATCHLINE") >= 0) {
                key = "ex.fk.batchline";
            }

            // Without a key there is nothing to look up, and the plain Exception built above is
            // returned.
            if (key != null) {
                String prefix = "('";
                String sufix = "')";
                String code = "";
                // The value comes from between the first "('" and the first "')". For example,
                // text holding "('A01')" gives code "A01". If either marker is missing, the code
                // stays empty.
                if (e.getMessage().contains(prefix) && e.getMessage().contains(sufix)) {
                    code = e.getMessage().substring(e.getMessage().indexOf(prefix) + prefix.length(), e.getMessage().indexOf(sufix));
                }

                // The localized text is used as a format string with the extracted code as its
                // only argument.
                correctMessage = String.format(getResourcesBL(clazz, key), new Object[]{code});
                // If the formatted text is null or contains "<null>", no BITSException is built
                // and the raw-text Exception is returned.
                if (correctMessage != null && !correctMessage.contains("<null>")) {
                    // Tags the message with the parent-missing referential-integrity code.
                    correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.REFERENTIAL_INTEGRITY_VIOLATED_PARENT_MISSING);
                    // Unlike the default result, this keeps the original exception as the cause.
                    e = new BITSException("0", correctMessage, cause);
                }
            }

        }
        return e;
    }

    /**
     * UI, BL and Lib lookups differ only in which LocaleInstance getter they call; createException
     * uses only the BL one.
     */
    public String getResourcesUI(Class clazz, String key) {
        return l.getMessageUI(clazz, key);
    }

    public String getResourcesBL(Class clazz, String key) {
        return l.getMessageBL(clazz, key);
    }

    public String getResourcesLib(Class clazz, String key) {
        return l.getMessageLib(clazz, key);
    }

}
