/*
 * Retrofit GET with the branch as a query parameter, emitting the raw reply body.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BranchUsrService {

    @GET("branch/usr")
    Observable<ResponseBody> getCabangUser(@Query("branch") String branch);
}
