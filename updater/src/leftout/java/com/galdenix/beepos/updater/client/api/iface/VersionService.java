/*
 * Declares one Retrofit GET call that emits the raw version response body as an Observable.
 */
package com.galdenix.beepos.updater.client.api.iface;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

public interface VersionService {
 
    @GET("version200728")
    Observable<ResponseBody> checkVersion();

}
