/*
 * Works on one sale at a time, kept in static state shared by all methods, so setSaletrans must
 * run before any other call. GopayCharge sends the sale's number and total; GopayStatus and
 * GopayCancel send the charge id read from the sale's gopay_transaction_id column, so that id must
 * be stored there after the charge. All three pass through call, which keeps only the wanted keys
 * of the reply's data.
 */
package com.galdenix.cloud.syncengine.client.util;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.borland.dx.dataset.DataSet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * GoPay QR payment of the current sale through the cloud (POST payment/gopay/charge, status,
 * cancel). Each call returns the fields of the reply's data as a map; a refused or failed charge
 * or cancel gives an empty map. A status call that fails repeats the last status the server gave.
 */
public class GopayCloud {

    /**
     * Static, so only one sale can be paid through this class at a time.
     */
    private static SaleTrans saletrans;
    /**
     * Reset to pending for each new sale; GopayStatus falls back to it when a status call fails.
     */
    private static String lastStatus = "pending";

    public static void setSaletrans(SaleTrans trans) {
        saletrans = trans;
        lastStatus = "pending";
    }

    /** transaction_id and url_qrcode of a new charge. */
    public static Map GopayCharge() {
        // Outside call's try, so an unset sale throws here instead of giving an empty map.
        DataSet ds = saletrans.getDataSetMaster();
        JSONObject body = new JSONObject()
                .put("trxno", ds.getString("trxno"))
                .put("gross_amount", ds.getBigDecimal("total"))
                .put("branch_id", SystemProperties.getDefault().getSystemProperty("branch.id"))
                .put("cashier_id", SystemProperties.getDefault().getSystemProperty("cashier.id"));
        return call("payment/gopay/charge", body, "transaction_id", "url_qrcode");
    }

    /** transaction_status of the charge of the current sale. */
    public static Map GopayStatus() {
        Map m = call("payment/gopay/status", idBody(), "transaction_status");
        // Example: if one poll returned pending and the next fails, the failed poll still reports
        // pending.
        if (m.isEmpty()) {
            m.put("transaction_status", lastStatus);
        } else {
            // String.valueOf turns a null status in the reply into the text null, which is then
            // kept as lastStatus.
            lastStatus = String.valueOf(m.get("transaction_status"));
        }
        return m;
    }

    /** transaction_id of the cancelled charge. */
    public static Map GopayCancel() {
        return call("payment/gopay/cancel", idBody(), "transaction_id");
    }

    private static JSONObject idBody() {
        DataSet ds = saletrans.getDataSetMaster();
        return new JSONObject().put("transaction_id", ds.getString("gopay_transaction_id")).put("trxno", ds.getString("trxno"));
    }

    private static Map call(String path, JSONObject body, String... keys) {
        // One entry per requested key whenever data exists; an absent or JSON-null key maps to
        // null. No data object gives an empty map.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject data = ApiProvider.getInstance().postJson(path, body).optJSONObject("data");
            if (data != null) {
                for (String k : keys) {
                    map.put(k, data.has(k) && !data.isNull(k) ? data.get(k) : null);
                }
            }
        } catch (Exception ex) {
            System.out.println("GoPay " + path + ": " + ex.getMessage());
            // Drops any keys put before the failure, so callers never get a half-filled map.
            map.clear();
        }
        return map;
    }
}
