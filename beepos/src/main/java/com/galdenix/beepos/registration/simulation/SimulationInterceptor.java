/*
 * Answers registration-flow HTTP calls inside an OkHttp client without contacting any server.
 * intercept reads the request path, waits a fixed delay, and asks bodyFor for a canned JSON body
 * chosen by path suffix. jsonResponse then wraps that body in a synthetic 200 response. The chain
 * is never proceeded, so no request leaves the client.
 */
package com.galdenix.beepos.registration.simulation;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Interceptor tingkat klien untuk mode simulasi registrasi.
 *
 * <p>Path request dicocokkan lalu langsung dijawab dengan body JSON statis;
 * request tidak diteruskan ke server. Path yang belum dikenali dijawab
 * dengan {@code status:false}.
 */
public class SimulationInterceptor implements Interceptor {

    /**
     * Delay buatan per panggilan, supaya UI tetap terlihat "memproses".
     */
    private static final long DELAY_MS = 700L;

    /**
     * Media type attached to every synthetic body; no charset is given.
     */
    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * Minimal success body shared by the send-OTP and set-PIN paths.
     */
    private static final String OK = "{\"status\":true,\"message\":\"ok\"}";

    @Override
    public Response intercept(Chain chain) throws IOException {
        // encodedPath excludes the query string, so query parameters never affect which body is
        // chosen.
        String path = chain.request().url().encodedPath();
        try {
            // Blocks the calling thread for 700 ms on every call, including calls to unknown
            // paths.
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException ie) {
            // Restores the interrupt flag, then still returns the canned response instead of
            // aborting.
            Thread.currentThread().interrupt();
        }
        return jsonResponse(chain, bodyFor(path));
    }

    /**
     * Paths are matched by case-sensitive suffix in a fixed order, and the first hit wins. Any
     * base path in front is ignored, so "/api/v1/prov/sendotp" matches. A trailing slash such as
     * "/prov/sendotp/" falls through to the default body.
     */
    private String bodyFor(String path) {
        if (path.endsWith("/prov/sendotp")) {
            return OK;
        }
        if (path.endsWith("/prov/confirmotp")) {
            // OTP confirmation adds a token field beside status and message.
            return "{\"status\":true,\"message\":\"ok\"," +
                    "\"token\":\"SIMULASI-OTP-TOKEN\"}";
        }
        if (path.endsWith("/prov/business")) {
            // Business entries carry string ids, including "999" for the last entry.
            return "{\"status\":true,\"data\":[" +
                    "{\"id\":\"1\",\"name\":\"Retail\",\"category\":\"umum\"}," +
                    "{\"id\":\"2\",\"name\":\"Food & Beverage\",\"category\":\"umum\"}," +
                    "{\"id\":\"3\",\"name\":\"Apotek\",\"category\":\"umum\"}," +
                    "{\"id\":\"999\",\"name\":\"Lainnya\",\"category\":\"umum\"}" +
                    "]}";
        }
        if (path.endsWith("/prov/regency")) {
            // This list reports its text under "msg" rather than "message", and each entry carries
            // a province_code.
            return "{\"status\":true,\"msg\":\"ok\",\"data\":[" +
                    "{\"code\":\"3578\",\"name\":\"Kota Surabaya\",\"province_code\":\"35\",\"active\":true}," +
                    "{\"code\":\"3573\",\"name\":\"Kota Malang\",\"province_code\":\"35\",\"active\":true}," +
                    "{\"code\":\"3171\",\"name\":\"Jakarta Pusat\",\"province_code\":\"31\",\"active\":true}," +
                    "{\"code\":\"3273\",\"name\":\"Kota Bandung\",\"province_code\":\"32\",\"active\":true}" +
                    "]}";
        }
        if (path.endsWith("/prov/signup")) {
            // Signup returns a data object with a numeric id, host names, a serial number and a
            // trial flag.
            return "{\"status\":true,\"data\":{\"id\":1,\"cmpname\":\"Simulasi\"," +
                    "\"dbname\":\"simulasi_db\",\"dbhost\":\"db.simulasi.local\"," +
                    "\"jasperhost\":\"jasper.simulasi.local\",\"mongodbhost\":\"mongo.simulasi.local\"," +
                    "\"serial_number\":\"SIM-0001\",\"trial\":true}}";
        }
        if (path.endsWith("/prov/statusdb")) {
            return "{\"status\":true,\"message\":\"success\"}";
        }
        if (path.endsWith("/auth/choosedb/device")) {
            // Access and refresh tokens sit inside data, together with plan expiry and trial
            // fields.
            return "{\"status\":true,\"message\":\"ok\",\"data\":{" +
                    "\"access_token\":\"SIMULASI-ACCESS-TOKEN\"," +
                    "\"refresh_token\":\"SIMULASI-REFRESH-TOKEN\"," +
                    "\"plan_expired\":\"2030-12-31 23:59:59\"," +
                    "\"plan_trial\":true}}";
        }
        if (path.endsWith("/setting/setpin")) {
            return OK;
        }
        if (path.endsWith("/item/create")) {
            // The created item is nested under data.item.
            return "{\"status\":true,\"message\":\"ok\",\"data\":{\"item\":{\"id\":1,\"code\":\"001001\"}}}";
        }

        // Unknown paths still get HTTP 200; failure is signalled only by status:false in the body,
        // which echoes the raw path.
        return "{\"status\":false,\"message\":\"Belum disimulasikan: " + path + "\"}";
    }

    private Response jsonResponse(Chain chain, String body) {
        // Builds a response bound to the original request, with code 200 and a fixed message
        // whatever the body's status; build() requires the request, protocol and message to be
        // set.
        return new Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(200)
                .message("OK (simulasi)")
                .body(ResponseBody.create(JSON, body))
                .build();
    }
}
