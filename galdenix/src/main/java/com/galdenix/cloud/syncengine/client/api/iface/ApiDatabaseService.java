/*
 * Retrofit declaration of one POST with a DatabasePost body; the raw ResponseBody is returned for
 * the caller to parse.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.DatabasePost;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** "choosedb": picks the cloud database of the account and returns the device tokens. */
public interface ApiDatabaseService {

    @POST("auth/choosedb/device")
    Call<ResponseBody> validate(@Body DatabasePost body);
}
