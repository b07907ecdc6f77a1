/*
 * Builds JSON bodies for the four Midtrans QRIS endpoints and sends them through a Retrofit
 * interface created from the shared ApiProvider. Each method returns a Retrofit Observable, so the
 * request goes out only when the caller subscribes. charge reads the order id from the recoverable
 * transaction's row, refundPayment reads the ids and total from the sale's row, and checkStatus
 * and cancelPayment take the transaction id directly.
 */
package com.galdenix.cloud.syncengine.client.util;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.bl.MidtransRecoverable;
import com.galdenix.beepos.bl.SaleTrans;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.borland.dx.dataset.DataSet;

import io.reactivex.Observable;

import java.math.BigDecimal;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Midtrans QRIS payments through the cloud. Each call gives the raw reply envelope
 * (status, message, data) for the caller to read.
 */
public class MidtransCloudManager {

    /**
     * Paths are relative to the base URL of the Retrofit instance that ApiProvider sets up; bodies
     * are prebuilt RequestBody objects, which Retrofit sends as they are.
     */
    interface Api {
        @POST("payment/midtrans/charge")
        Observable<ResponseBody> charge(@Body RequestBody body);

        @POST("payment/midtrans/status")
        Observable<ResponseBody> status(@Body RequestBody body);

        @POST("payment/midtrans/cancel")
        Observable<ResponseBody> cancel(@Body RequestBody body);

        @POST("payment/midtrans/refund")
        Observable<ResponseBody> refund(@Body RequestBody body);
    }

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created once, when the manager is constructed.
     */
    private final Api api = ApiProvider.getInstance().createService(Api.class);

    /** A QRIS charge for the order id kept on the transaction (reply data: transaction_id, url_qrcode, order_expired). */
    public Observable<ResponseBody> charge(MidtransRecoverable trans, SaleTrans cart, BigDecimal amount) {
        DataSet ds = trans.getDataSetMaster();
        // gross_amount is the amount argument, not a total read from the row.
        JSONObject body = new JSONObject()
                .put("payment_type", "qris")
                .put("transaction_details", new JSONObject()
                        .put("order_id", ds.getString("midtrans_order_id"))
                        .put("gross_amount", amount))
                .put("trxno", trans.getTrxNo_PaymentQris())
                .put("branch_id", SystemProperties.getDefault().getSystemProperty("branch.id"))
                .put("cashier_id", SystemProperties.getDefault().getSystemProperty("cashier.id"));
        // A null cart leaves sale_trxno out of the body.
        if (cart != null) {
            body.put("sale_trxno", cart.getDataSetMaster().getString("trxno"));
        }
        return api.charge(json(body));
    }

    /** Reply data: transaction_status. */
    public Observable<ResponseBody> checkStatus(String transactionId) {
        return api.status(json(new JSONObject().put("transaction_id", transactionId)));
    }

    public Observable<ResponseBody> cancelPayment(String transactionId) {
        return api.cancel(json(new JSONObject().put("transaction_id", transactionId)));
    }

    /** Refunds the QRIS payment of a sale (reason may be null). */
    public Observable<ResponseBody> refundPayment(SaleTrans cart, String reason) {
        DataSet ds = cart.getDataSetMaster();
        // The refund amount is always the sale's full total.
        JSONObject body = new JSONObject()
                .put("transaction_id", ds.getString("midtrans_transaction_id"))
                .put("order_id", ds.getString("midtrans_order_id"))
                .put("trxno", ds.getString("trxno"))
                .put("amount", ds.getBigDecimal("total"));
        // A null reason leaves the key out of the body.
        if (reason != null) {
            body.put("reason", reason);
        }
        return api.refund(json(body));
    }

    /**
     * Serializes with JSONObject.toString and tags the body as UTF-8 JSON.
     */
    private static RequestBody json(JSONObject body) {
        return RequestBody.create(JSON, body.toString());
    }
}
