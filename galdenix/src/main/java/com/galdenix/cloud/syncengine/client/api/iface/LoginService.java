/*
 * Retrofit POST of a caller-built RequestBody, returning the raw reply body.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    @POST("auth/login")
    Call<ResponseBody> post(@Body RequestBody body);
}
