/*
 * Typed endpoints come from createService, while postJson, postJsonAnyStatus, post and getJson
 * each build an OkHttp request and pass it to call. call handles the single re-login retry, reads
 * the body, and either returns the JSON envelope or throws with the best message available. Every
 * request shares the one client and its timeouts.
 */
package com.galdenix.cloud.syncengine.client.api;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

/**
 * Lazily created singleton holding the Retrofit client of the main cloud API. The base URL is the
 * JVM property galdenix.cloud.url, else the property cloud.url of SystemProperties, else
 * http://127.0.0.1:8765/ (the local cloud stand-in). It also runs the raw JSON calls of the sync
 * engine: a reply with HTTP error or status false becomes an exception carrying the server message.
 * A refused token (HTTP 401) is renewed once through TokenUtil.ReloadRefreshTokenChooseDB.
 */
public class ApiProvider {

    /**
     * Checked before the SystemProperties key; an empty value counts as unset.
     */
    public static final String PROP_URL = "galdenix.cloud.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8765/";
    /**
     * The media type of every JSON body built by postRequest.
     */
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on the first getInstance, so the base URL is fixed for the life of the process and
     * later property changes have no effect.
     */
    private static ApiProvider singleton = null;
    private final Retrofit retrofit;
    private final OkHttpClient httpClient;
    private final String baseUrl;

    protected ApiProvider(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        // The long write timeout leaves room for large uploads such as multipart files.
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(300, TimeUnit.SECONDS)
                .addInterceptor(new ApiInterceptor())
                .build();
        // The RxJava2 adapter lets service interfaces return RxJava2 types, and Jackson maps their
        // bodies.
        retrofit = new Retrofit.Builder()
                .baseUrl(this.baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create())
                .build();
    }

    public static synchronized ApiProvider getInstance() {
        if (singleton == null) {
            singleton = new ApiProvider(setting(PROP_URL, "cloud.url", DEFAULT_URL));
        }
        return singleton;
    }

    /**
     * An exception from SystemProperties counts as unset, so the default is used instead of
     * failing.
     */
    static String setting(String jvmKey, String propKey, String def) {
        String v = System.getProperty(jvmKey);
        if (v == null || v.isEmpty()) {
            try {
                v = SystemProperties.getDefault().getSystemProperty(propKey);
            } catch (Exception ex) {
                v = null;
            }
        }
        return v == null || v.isEmpty() ? def : v;
    }

    public <T> T createService(Class<T> clazz) {
        return retrofit.create(clazz);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** POST a JSON body to path; returns the reply envelope, which must have status true. */
    public JSONObject postJson(String path, JSONObject body) throws Exception {
        return call(postRequest(path, body), true);
    }

    /** POST a JSON body to path; returns any JSON reply envelope whatever its status or HTTP code. */
    public JSONObject postJsonAnyStatus(String path, JSONObject body) throws Exception {
        return call(postRequest(path, body), false);
    }

    /** POST a prepared body (e.g. multipart) to path; the reply must have status true. */
    public JSONObject post(String path, RequestBody body) throws Exception {
        return call(new Request.Builder().url(baseUrl + path).post(body).build(), true);
    }

    private Request postRequest(String path, JSONObject body) {
        // A null body is sent as an empty JSON object, "{}".
        return new Request.Builder().url(baseUrl + path)
                .post(RequestBody.create(JSON, body == null ? "{}" : body.toString())).build();
    }

    /** GET path with query parameters; returns the reply envelope. */
    public JSONObject getJson(String path, Map<String, ?> query) throws Exception {
        // HttpUrl.get throws IllegalArgumentException when baseUrl + path is not a valid URL.
        HttpUrl.Builder url = HttpUrl.get(baseUrl + path).newBuilder();
        if (query != null) {
            for (Map.Entry<String, ?> e : query.entrySet()) {
                // Null values are left out, so {page=2, q=null} gives ?page=2; other values are
                // sent through String.valueOf, in the map's iteration order.
                if (e.getValue() != null) {
                    url.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
        }
        return call(new Request.Builder().url(url.build()).get().build(), true);
    }

    private JSONObject call(Request req, boolean needStatus) throws Exception {
        Response response = httpClient.newCall(req).execute();
        // Only status-checked calls retry, and only once; the second response is processed as it
        // is, even if it is another 401.
        if (needStatus && response.code() == 401) {
            // a refused token: log in again with the chosen database row's e-mail and password, then once more;
            // a refused login ends with its own message ("Email atau Password di database anda salah")
            response.close();
            JSONObject login = TokenUtil.getInstance().ReloadRefreshTokenChooseDB();
            if (!login.optBoolean("status", false)) {
                throw new IOException(messageOf(login));
            }
            response = httpClient.newCall(req).execute();
        }
        try (Response resp = response) {
            ResponseBody rb = resp.body();
            String text = rb == null ? "" : rb.string();
            JSONObject json = null;
            // Only text starting with "{" is parsed, so an HTML error page gives json null and a
            // message such as "HTTP 502 Bad Gateway"; malformed text that does start with "{"
            // makes JSONObject throw JSONException.
            if (!text.isEmpty() && text.trim().startsWith("{")) {
                json = new JSONObject(text);
            }
            // For postJsonAnyStatus, any JSON object is returned whatever its HTTP code, but a
            // non-JSON body still falls through and throws below.
            if (!needStatus && json != null) {
                return json;
            }
            // Success needs a 2xx code, a JSON body and status true; a missing status counts as
            // false.
            if (!resp.isSuccessful() || json == null || !json.optBoolean("status", false)) {
                String msg = json != null ? messageOf(json) : null;
                if (msg == null || msg.isEmpty()) {
                    msg = "HTTP " + resp.code() + " " + resp.message();
                }
                throw new IOException(msg);
            }
            return json;
        }
    }

    /** The server message of an envelope; an object or array message is flattened to text. */
    public static String messageOf(JSONObject json) {
        // "message" is preferred and "error" is used as the fallback; a JSON null counts as
        // absent, and an object or array comes back as its JSON text, so
        // {"message":{"email":"required"}} gives {"email":"required"}.
        Object m = json.opt("message");
        if (m == null || m == JSONObject.NULL) {
            m = json.opt("error");
        }
        return m == null || m == JSONObject.NULL ? null : m.toString();
    }
}
