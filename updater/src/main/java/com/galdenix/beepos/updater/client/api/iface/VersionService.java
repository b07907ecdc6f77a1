/*
 * Retrofit GET that checks for the newest non-dev BPD updater variant and returns the raw body as
 * an RxJava Observable.
 */
package com.galdenix.beepos.updater.client.api.iface;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;

public interface VersionService {

    @GET("updater/updater/variant/check?is_dev=false&type=BPD&api_version=v2")
    Observable<ResponseBody> checkVersion();

}
