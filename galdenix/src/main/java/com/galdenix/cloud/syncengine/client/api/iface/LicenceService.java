/*
 * Retrofit POST sending a LicPost and emitting the reply already converted to LicReturn by the
 * client's converter.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.LicPost;
import com.galdenix.cloud.syncengine.client.model.LicReturn;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LicenceService {

    @POST("lisensi")
    Observable<LicReturn> postLic(@Body LicPost body);
}
