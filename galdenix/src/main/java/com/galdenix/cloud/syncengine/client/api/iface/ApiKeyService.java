/*
 * Retrofit form post sending the whole request as one JSON string field. A null debugSession
 * leaves out the XDEBUG_SESSION_START parameter.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.BaseBooleanResult;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiKeyService {

    @FormUrlEncoded
    @POST("apikey/validate")
    Observable<BaseBooleanResult> validateKey(@Field("json") String json, @Query("XDEBUG_SESSION_START") String debugSession);
}
