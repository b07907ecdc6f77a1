/*
 * Retrofit declarations of the provisioning endpoints, used through the provisioning client's base
 * URL. The OTP send and confirm calls take no Authorization header, while the other four do.
 * Sign-up is a multipart post in which each PartMap key becomes the name of one part, so files and
 * text fields travel in one request.
 */
package com.galdenix.cloud.syncengine.client.api.iface;

import com.galdenix.cloud.syncengine.client.model.registration.ConfirmOtpPost;
import com.galdenix.cloud.syncengine.client.model.registration.SendOtpPost;
import com.galdenix.cloud.syncengine.client.model.registration.StatusDbPost;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface RegistrationService {

    @POST("prov/sendotp")
    Call<ResponseBody> sendOtp(@Body SendOtpPost body);

    @POST("prov/confirmotp")
    Call<ResponseBody> confirmOtp(@Body ConfirmOtpPost body);

    @GET("prov/business")
    Call<ResponseBody> businessTypes(@Header("Authorization") String bearer);

    @GET("prov/regency")
    Call<ResponseBody> regencies(@Header("Authorization") String bearer);

    @Multipart
    @POST("prov/signup")
    Call<ResponseBody> signUp(@Header("Authorization") String bearer, @PartMap Map<String, RequestBody> parts);

    @POST("prov/statusdb")
    Call<ResponseBody> statusDb(@Header("Authorization") String bearer, @Body StatusDbPost body);
}
