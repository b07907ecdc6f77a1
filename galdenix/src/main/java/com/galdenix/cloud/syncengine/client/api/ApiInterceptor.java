package com.galdenix.cloud.syncengine.client.api;

import com.galdenix.bee.conf.SystemProperties;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds "Authorization: Bearer &lt;key&gt;" and "Client: Desktop" to each request. The key is the one
 * given to setApikey (the user auth key), else the access_token property, else api.key.
 * A request that already carries an Authorization header (registration calls) keeps it.
 */
public class ApiInterceptor implements Interceptor {

    private static String apikey;
    private static ApiInterceptor singleton = null;

    public static synchronized ApiInterceptor getInstance() {
        if (singleton == null) {
            singleton = new ApiInterceptor();
        }
        return singleton;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder().header("Client", "Desktop");
        if (original.header("Authorization") == null) {
            String key = currentKey();
            if (key != null && !key.isEmpty()) {
                builder.header("Authorization", "Bearer " + key);
            }
        }
        return chain.proceed(builder.build());
    }

    static String currentKey() {
        if (apikey != null && !apikey.isEmpty()) {
            return apikey;
        }
        SystemProperties props = SystemProperties.getDefault();
        String key = props.getSystemProperty("access_token");
        if (key == null || key.isEmpty()) {
            key = props.getSystemProperty("api.key");
        }
        return key;
    }

    public void setApikey(String apikey) {
        ApiInterceptor.apikey = apikey;
    }

    public String getApikey() {
        return apikey;
    }
}
