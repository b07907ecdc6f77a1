/*
 * Lazily creates one Retrofit instance aimed at the BASE_URL_PROVISION_2 host, with RxJava2 call
 * adapters and Jackson JSON conversion. createService turns a service interface into a proxy whose
 * calls go through the authenticating interceptor.
 */
package com.galdenix.beepos.updater.client.api.converter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiProviderDev implements ApiConstants{
    private static ApiProviderDev singleton;
    private Retrofit retrofit;
    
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
        // The 5-second read timeout makes calls to this host fail quickly when it is slow to
        // answer, while uploads still get 60 seconds.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor())
                .build();
        
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL_PROVISION_2)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }
    
    public <T> T createService(Class<T> clazz) {
        if (null != retrofit) {
            return retrofit.create(clazz);
        }
        return null;
    }
    
}
