/*
 * Retrofit POST of a caller-built RequestBody, so the caller chooses its content type and parses
 * the raw reply.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Takes a cashier licence for this device. */
public interface CredsService {

    @POST("auth/creds")
    Call<ResponseBody> postCreds(@Body RequestBody body);
}
