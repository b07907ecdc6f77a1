/*
 * Retrofit POST of an ItemCreatePost. The Authorization header is sent exactly as passed, so
 * callers supply the complete header value.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.registration.ItemCreatePost;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface ItemCreateService {

    @POST("item/create")
    Call<ResponseBody> create(@Header("Authorization") String bearer, @Body ItemCreatePost body);
}
