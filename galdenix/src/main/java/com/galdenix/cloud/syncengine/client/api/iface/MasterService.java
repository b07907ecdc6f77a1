/*
 * Three Retrofit GETs of master data, each sent with the caller's Authorization header value.
 * Accounts are filtered by the item type query parameter.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface MasterService {

    @GET("master/getaccbyitemtype")
    Call<ResponseBody> accountsByItemType(@Header("Authorization") String bearer, @Query("itemtype") String itemType);

    @GET("master/tax-cmb")
    Call<ResponseBody> taxes(@Header("Authorization") String bearer);

    @GET("master/pricelvl-cmb")
    Call<ResponseBody> priceLevels(@Header("Authorization") String bearer);
}
