/*
 * Each method wraps one identifier in a new single-entry map and hands it to the matching DataUtil
 * check, returning that check's result unchanged; sales order, stock request and sale checks give
 * a TransactionValidationReturn, while partner and rep checks give a plain boolean.
 */
package com.galdenix.beepos.util;

import com.galdenix.cloud.syncengine.client.app.DataUtil;
import com.galdenix.cloud.syncengine.client.model.TransactionValidationReturn;

import java.util.HashMap;
import java.util.Map;

/**
 * Wrappers around the DataUtil checks. Transaction numbers are sent under "trxno", and business
 * partner and sales rep codes under "code".
 */
public class TransactionValidation {
    static boolean status;
    public static TransactionValidationReturn doCheckSO(String sono) {
        // The map is local to each call, so no keys carry over between checks.
        Map map = new HashMap();
        map.put("trxno", sono);
        return DataUtil.CheckSO(map);
    }

    public static TransactionValidationReturn doCheckSreq(String sreqno) {
        Map map = new HashMap();
        map.put("trxno", sreqno);
        return DataUtil.CheckSreq(map);
    }
    public static boolean doCheckBp(String bpid) {
        Map map = new HashMap();
        map.put("code", bpid);
        return DataUtil.CheckBp(map);
    }
    public static boolean doCheckSrep(String code) {
        Map map = new HashMap();
        map.put("code", code);
        return DataUtil.CheckSrep(map);
    }
    public static TransactionValidationReturn doCheckSale(String saleno) {
        Map map = new HashMap();
        map.put("trxno", saleno);
        return DataUtil.CheckSale(map);
    }
}
