/*
 * OkHttp interceptor that adds a bearer Authorization header and a Client: Desktop header to each
 * outgoing request. The token comes from the static apikey field. That field is filled from the
 * access_token system property when the class loads, or later through setApikey. Because the field
 * is static, every instance shares it. getInstance lazily creates a shared instance.
 * ApiProviderDev builds its own instance, which still sees the same key.
 */
package com.galdenix.beepos.updater.client.api.converter;

import com.galdenix.beepos.updater.bl.conf.SystemProperties;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class ApiInterceptor implements Interceptor {

    /**
     * Read once at class load. A null or empty value here means the property is looked up again on
     * each request.
     */
    private static String apikey = SystemProperties.getDefault().getSystemProperty("access_token");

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

        String API_KEY = "";

        // A non-empty apikey is used as set; otherwise access_token is reread from the current
        // property on every request.
        if(apikey != null && !apikey.equals(""))
        {
            API_KEY = apikey;
        }else{
            API_KEY = SystemProperties.getDefault().getSystemProperty("access_token");
        }

        // addHeader appends, so any Authorization the request already carries is kept next to this
        // one. header replaces any existing Client value. If no token is found from either source,
        // the value is Bearer followed by null.
        Request.Builder builder = original.newBuilder().addHeader("Authorization", "Bearer " + API_KEY )
                .header("Client", "Desktop");

        Request request = builder.build();

        return chain.proceed(request);

    }

    /**
     * Because the field is static, this changes the key for all interceptor instances. Setting it
     * empty brings back the per-request lookup.
     */
    public void setApikey(String apikey) {
        this.apikey = apikey;
    }

    public String getApikey() {
        return this.apikey;
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() {
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (BufferedSink gzipSink = Okio.buffer(new GzipSink(sink))) {
                    body.writeTo(gzipSink);
                }
            }
        };
    }

}
