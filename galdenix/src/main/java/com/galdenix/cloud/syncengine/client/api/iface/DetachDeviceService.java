package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.DetachReturn;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/** Releases the licence held by this device. */
public interface DetachDeviceService {

    @POST("detachdevice")
    Observable<DetachReturn> detachLic(@Body RequestBody body);

    @POST("detachdevice")
    Call<ResponseBody> detachLicRB(@Body RequestBody body);
}
