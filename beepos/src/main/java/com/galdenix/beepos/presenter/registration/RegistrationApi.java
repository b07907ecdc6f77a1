/*
 * Hands out Retrofit service proxies for the registration calls. Three clients are built lazily
 * and then cached: a plain one, one with ApiInterceptor, and a simulation one. All three share
 * REG_URL, the RxJava2 call adapter and the Jackson converter.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.simulation.RegistrationSimulation;
import com.galdenix.beepos.registration.simulation.SimulationInterceptor;
import com.galdenix.cloud.syncengine.client.api.ApiInterceptor;
import com.galdenix.cloud.syncengine.client.api.ApiProviderProv;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class RegistrationApi {

    /** The cloud's provisioning address, a setting (galdenix.cloud.prov.url / cloud.prov.url). */
    private static final String REG_URL = ApiProviderProv.getInstance().getBaseUrl();

    /** Klien tanpa {@link ApiInterceptor}, dengan jejak HTTP. */
    private static Retrofit plain;

    /** Klien dengan {@link ApiInterceptor} dan jejak HTTP. */
    private static Retrofit intercepted;

    /** Klien untuk mode simulasi, memakai {@link SimulationInterceptor}. */
    private static Retrofit simulation;

    private RegistrationApi() {
    }

    /**
     * Layanan untuk penyiapan data pendaftaran, tanpa {@link ApiInterceptor}.
     * Saat simulasi aktif memakai klien simulasi.
     */
    public static <T> T provisioning(Class<T> service) {
        // Simulation is checked on every call, so turning it on or off affects the next service
        // obtained.
        if (RegistrationSimulation.isEnabled()) {
            return simulated(service);
        }
        return logged(service, false);
    }

    /** Layanan dengan {@link ApiInterceptor}; saat simulasi aktif memakai klien simulasi. */
    public static <T> T auth(Class<T> service) {
        // The auth and provisioning methods share the same simulation client, so ApiInterceptor is
        // not added in simulation mode.
        if (RegistrationSimulation.isEnabled()) {
            return simulated(service);
        }
        return logged(service, true);
    }

    /**
     * Synchronized so concurrent first calls build only one client per kind. The withBearer flag
     * chooses which cache field is read and filled.
     */
    private static synchronized <T> T logged(Class<T> service, boolean withBearer) {
        Retrofit retrofit = withBearer ? intercepted : plain;
        if (retrofit == null) {
            retrofit = buildLogged(withBearer);
            if (withBearer) {
                intercepted = retrofit;
            } else {
                plain = retrofit;
            }
        }
        return retrofit.create(service);
    }

    private static Retrofit buildLogged(boolean withBearer) {
        // A read that exceeds this timeout raises SocketTimeoutException, which
        // ProductUploadPresenter treats as a product that may already be saved.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .readTimeout(180, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS);

        if (withBearer) {
            httpClient.addInterceptor(new ApiInterceptor());
        }
        // OkHttp runs application interceptors in the order they are added, so the log sees
        // requests after ApiInterceptor has changed them.
        httpClient.addInterceptor(new RegistrationHttpLog());

        return new Retrofit.Builder()
                .baseUrl(REG_URL)
                .client(httpClient.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    private static synchronized <T> T simulated(Class<T> service) {
        if (simulation == null) {
            // The simulation client has shorter 20-second timeouts, and its log is added before
            // SimulationInterceptor, so it wraps that interceptor's exchange.
            OkHttpClient http = new OkHttpClient.Builder()
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new RegistrationHttpLog())
                    .addInterceptor(new SimulationInterceptor())
                    .build();
            simulation = new Retrofit.Builder()
                    .baseUrl(REG_URL)
                    .client(http)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(JacksonConverterFactory.create())
                    .build();
        }
        return simulation.create(service);
    }
}
