/*
 * Lazily built holder of one Retrofit instance for the second provisioning base address. It uses
 * Jackson conversion, RxJava2 call adapters, and an OkHttp client that carries the auth headers
 * from ApiInterceptor. getInstance builds it on the first call under the class lock. createService
 * turns a service interface such as DetachDeviceService into a working client.
 */
package com.galdenix.beepos.updater.client.api.converter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiProviderDev implements ApiConstants {

    private Retrofit retrofit;
    private static ApiProviderDev singleton = null;

    private ApiProviderDev() {
        init();
    }

    public static synchronized ApiProviderDev getInstance() {
        if (singleton == null) {
            singleton = new ApiProviderDev();
        }
        return singleton;

    }

    private void init() {

        // A response that stalls more than 5 seconds between reads fails, while a write may take
        // up to 60 seconds.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor())
                .build();

        retrofit
                = new Retrofit.Builder()
                        .baseUrl(BASE_URL_PROVISION_2)
                        .client(httpClient)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .addConverterFactory(JacksonConverterFactory.create())
                        .build();
    }

    /**
     * Returns null only if init never set retrofit. Otherwise each call gives a new proxy for the
     * interface.
     */
    public <T> T createService(Class<T> clazz) {
        if (null != retrofit) {
            return retrofit.create(clazz);
        }

        return null;
    }

}
