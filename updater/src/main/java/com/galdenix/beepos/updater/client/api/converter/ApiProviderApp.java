/*
 * Lazily creates one Retrofit instance for the production BASE_URL, with RxJava2 call adapters,
 * Jackson JSON conversion and the authenticating interceptor. Services come from createService.
 * The 60-second read and 300-second write timeouts allow slow responses and large uploads.
 */
package com.galdenix.beepos.updater.client.api.converter;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class ApiProviderApp implements ApiConstants{
    private static ApiProviderApp singleton;
    private Retrofit retrofit;
    
    private ApiProviderApp() {
        init();
    }
    
    public static synchronized ApiProviderApp getInstance() {
        if (singleton == null) {
            singleton = new ApiProviderApp();
        }
        return singleton;
    }
    
    private void init() {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor())
                .build();
        
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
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
