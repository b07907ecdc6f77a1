/*
 * Retrofit GET where every map entry becomes one query parameter of branch/logo.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The receipt logo of a branch, as raw image bytes. */
public interface LogoService {

    @GET("branch/logo")
    Observable<ResponseBody> getLogo(@QueryMap Map<String, Object> query);
}
