/*
 * Translates foreign-key violation errors raised during synchronization into localized
 * BITSException objects. The flow matches the referential-integrity factory, but it triggers on
 * "violates foreign key constraint" and matches lowercase relation fragments such as "item_rel_".
 * It also takes the key value from the DETAIL line. Text that matches no branch comes back as a
 * plain Exception with the raw text and no cause.
 */
package com.galdenix.bee.bl.exception;

import com.galdenix.beepos.bl.util.POSBLUtil;
import com.galdenix.lib.exception.BITSException;
import com.galdenix.lib.i18n.LocaleInstance;

public class FKSyncExceptionFactory extends ExceptionFactory {

    public static FKSyncExceptionFactory INSTANCE = new FKSyncExceptionFactory();

    private final LocaleInstance l = LocaleInstance.getInstance();

    @Override
    public Exception createException(String pkMessage, Exception cause) {
        if (pkMessage == null || pkMessage.length() == 0) {
            // Null or empty text returns the caller's cause unchanged.
            return cause;
        }
        Exception e = new Exception(pkMessage);
        String key = null;
        Class clazz = null;
        String correctMessage = null;

        if (pkMessage.indexOf("violates foreign key constraint") >= 0) {
            // Branches are tested in order and the first fragment found decides the key. The edc
            // branch last is reached only when no "_rel_" fragment above matched.
            if (pkMessage.indexOf("item_rel_") >= 0) {
                key = "ex.sync.fk.item";
            } else if (pkMessage.indexOf("bp_rel_") >= 0) {
                key = "ex.sync.fk.bp";
            } else if (pkMessage.indexOf("acc_rel_") >= 0 || pkMessage.indexOf("_relations_mdracc_id") >= 0 || pkMessage.indexOf("_relations_surcacc_id") >= 0) {
                key = "ex.sync.fk.acc";
            } else if (pkMessage.indexOf("cash_rel_") >= 0 || pkMessage.indexOf("_relations_cash") >= 0) {
                key = "ex.sync.fk.cash";
            } else if (pkMessage.indexOf("crc_rel_") >= 0) {
                key = "ex.sync.fk.crc";
            } else if (pkMessage.indexOf("branch_rel_") >= 0) {
                key = "ex.sync.fk.branch";
            } else if (pkMessage.indexOf("cashier_rel_") >= 0) {
                key = "ex.sync.fk.cashier";
            } else if (pkMessage.indexOf("emp_rel_") >= 0) {
                key = "ex.sync.fk.emp";
            } else if (pkMessage.indexOf("srep_rel_") >= 0) {
                key = "ex.sync.fk.srep";
            } else if (pkMessage.indexOf("unit_rel_") >= 0) {
                key = "ex.sync.fk.unit";
            } else if (pkMessage.indexOf("wh_rel_") >= 0) {
                key = "ex.sync.fk.wh";
            } else if (pkMessage.indexOf("tax_rel_") >= 0) {
                key = "ex.sync.fk.tax";
            } else if (pkMessage.indexOf("_relations_edc") >= 0) {
                key = "ex.sync.fk.edc";
            }

            // With no key, the raw-text Exception is returned.
            if (key != null) {
                // The prefix holds two spaces after "DETAIL:". Text with one space fails
                // contains(), and the code stays empty.
                String prefix = "DETAIL:  Key ";
                String sufix = "is not present in table";
                String code = "";
                if (e.getMessage().contains(prefix) && e.getMessage().contains(sufix)) {
                    // For example, "DETAIL:  Key (id)=(X1) is not present in table" gives
                    // "(id)=(X1) ", which keeps the trailing space because the suffix starts at
                    // "is".
                    code = e.getMessage().substring(e.getMessage().indexOf(prefix) + prefix.length(), e.getMessage().indexOf(sufix));
                }

                correctMessage = String.format(getResourcesBL(clazz, key), new Object[]{code});
                if (correctMessage != null && !correctMessage.contains("<null>")) {
                    // Uses the sync-specific code, so callers can tell these apart from local
                    // referential-integrity errors.
                    correctMessage = POSBLUtil.addCodeMassage(correctMessage, CodeException.SYNC_REFERENTIAL_INTEGRITY_VIOLATED_PARENT_MISSING);
                    e = new BITSException("0", correctMessage, cause);
                }
            }

        }
        return e;
    }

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
