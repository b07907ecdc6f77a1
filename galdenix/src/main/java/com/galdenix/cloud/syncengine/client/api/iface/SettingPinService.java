/*
 * Retrofit POST of a SetPinPost, sent with the caller's complete Authorization header value.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.registration.SetPinPost;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SettingPinService {

    @POST("setting/setpin")
    Call<ResponseBody> setPin(@Header("Authorization") String bearer, @Body SetPinPost body);
}
