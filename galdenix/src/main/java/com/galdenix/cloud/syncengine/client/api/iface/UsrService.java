/*
 * Retrofit POST of a UsrPassPost, emitting the reply converted to CheckUsrReturn.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.CheckUsrReturn;
import com.galdenix.cloud.syncengine.client.model.UsrPassPost;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UsrService {

    @POST("usr/changepass")
    Observable<CheckUsrReturn> changeUsrPass(@Body UsrPassPost body);
}
