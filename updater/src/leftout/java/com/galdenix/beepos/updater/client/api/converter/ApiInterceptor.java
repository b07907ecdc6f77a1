/*
 * Adds a bearer Authorization header and a fixed Client header to every request an OkHttp client
 * sends through it. The key sits in a static field read from the "api.key" system property when
 * the class loads. Every instance shares that field, whether obtained from getInstance or built
 * with new, and setApikey changes it for all of them. The gzip helper wraps a request body so it
 * is compressed as it is written.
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
     * Static, so one value serves every instance and is read once at class load.
     */
    private static String apikey = SystemProperties.getDefault().getSystemProperty("api.key");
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
        String API_KEY;

        // When no key is cached, the property is read again on each request, so a key set later is
        // still used, but it is not stored back.
        if (apikey != null && !apikey.equals("")) {
            API_KEY = apikey;
        } else {
            API_KEY = SystemProperties.getDefault().getSystemProperty("api.key");
        }
        // addHeader appends, so an Authorization header already on the request stays alongside
        // this one, while header replaces any existing Client value.
        Request.Builder builder = original.newBuilder()
                .addHeader("Authorization", "Bearer " + API_KEY).header("Client", "Desktop");

        Request request = builder.build();
        return chain.proceed(request);
    }

    public void setApikey(String apikey) {
        ApiInterceptor.apikey = apikey;
    }

    public String getApikey() {
        return apikey;
    }

    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                // An unknown length of -1 makes OkHttp send the body without a fixed
                // Content-Length.
                return -1; // We don't know the compressed length in advance!
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Closing the gzip sink writes the gzip trailer, so the body must be fully written
                // inside this block.
                try (BufferedSink gzipSink = Okio.buffer(new GzipSink(sink))) {
                    body.writeTo(gzipSink);
                }
            }
        };
    }
}
