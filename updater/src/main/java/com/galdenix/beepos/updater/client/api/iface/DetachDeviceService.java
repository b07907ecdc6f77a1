/*
 * Retrofit declaration of the detachdevice POST, offered twice. One form maps the reply to
 * DetachReturn, and the other to a plain Object decoded by whatever converter the Retrofit
 * instance has.
 */
package com.galdenix.beepos.updater.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.DetachPost;
import com.galdenix.cloud.syncengine.client.model.DetachReturn;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DetachDeviceService {

    @POST("detachdevice")
    Call<DetachReturn> detachLic(@Body DetachPost body);

    @POST("detachdevice")
    Call<Object> detachLicOb(@Body DetachPost body);

}
