/*
 * Gives the updater one shared Retrofit instance, built on the first getInstance call, with its
 * base URL resolved once at that moment, so a later change to the property or the settings file
 * only counts in a new JVM; every service from createService shares its OkHttp client, interceptor
 * and timeouts.
 */
package com.galdenix.beepos.updater.client.api.converter;

import com.galdenix.beepos.updater.bl.conf.SystemProperties;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Lazily created singleton holding the Retrofit client of the cloud API, as ApiProviderApp does.
 * The base URL is the one setting of the whole program: the JVM property galdenix.cloud.url, else
 * cloud.url in bee.properties, else the local cloud stand-in http://127.0.0.1:8765/.
 */
public class ApiProvider implements ApiConstants {

    /**
     * Reuses the property name of the sync engine's ApiProvider, so one -D switch points both
     * clients at the same server.
     */
    public static final String PROP_URL = com.galdenix.cloud.syncengine.client.api.ApiProvider.PROP_URL;
    public static final String PROP_KEY = "cloud.url";

    private static ApiProvider singleton;
    private Retrofit retrofit;

    private ApiProvider() {
        init();
    }

    /**
     * Synchronized so two threads calling first at once cannot build two clients.
     */
    public static synchronized ApiProvider getInstance() {
        if (singleton == null) {
            singleton = new ApiProvider();
        }
        return singleton;
    }

    static String getBaseUrl() {
        String url = System.getProperty(PROP_URL);
        if (url == null || url.isEmpty()) {
            url = SystemProperties.getDefault().getSystemProperty(PROP_KEY);
        }
        if (url == null || url.isEmpty()) {
            url = com.galdenix.cloud.syncengine.client.api.ApiProvider.DEFAULT_URL;
        }
        // Retrofit rejects a base URL whose path lacks a trailing slash, so one is added: a
        // configured value ending in /api becomes /api/, and relative service paths resolve
        // beneath it.
        return url.endsWith("/") ? url : url + "/";
    }

    private void init() {
        // Reads may wait 60 seconds and uploads 300; every request passes through ApiInterceptor
        // first.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor())
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }
}
