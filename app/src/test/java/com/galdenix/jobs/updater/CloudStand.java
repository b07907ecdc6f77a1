/*
 * Runs the CloudStub server inside this JVM over a private copy of its data folder, and points the
 * program's cloud client at it. start copies the folder only on its first call and registers its
 * removal. It starts a server when none is running yet, or when the stub's static dir shows that
 * another caller re-pointed it. cloudAt resets the ApiProvider singleton, so the next getInstance
 * reads the new address. session must follow start: it signs in and installs the access token that
 * later calls send.
 */
package com.galdenix.jobs.updater;

import com.galdenix.cloud.syncengine.client.api.ApiInterceptor;
import com.galdenix.cloud.syncengine.client.api.ApiProvider;
import com.galdenix.cloudstub.CloudStub;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.json.JSONObject;

/**
 * The cloud stand-in, started on a free port over a temporary copy of ../stubs/cloud/data (removed when the
 * JVM ends); the job tests point the program at it with galdenix.cloud.url.
 */
public final class CloudStand {

    /**
     * The copied data folder, null until the first start; the tests write served files under it.
     */
    public static Path data;
    /**
     * Address of the running server, always ending in "/" so paths can be appended to it.
     */
    public static String url;

    private CloudStand() {
    }

    public static synchronized String start() throws Exception {
        if (data == null) {
            data = Files.createTempDirectory("jtools-cloud");
            Path src = Path.of("../stubs/cloud/data");
            // Files.walk yields a directory before its contents, so each directory exists before
            // its files are copied into it.
            try (Stream<Path> files = Files.walk(src)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    Path to = data.resolve(src.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(to);
                    } else {
                        Files.copy(p, to);
                    }
                }
            }
            // The hook captures this folder itself instead of reading the field when it runs.
            Path made = data;
            // JDK classes only: the test class loader may be closed when the hook runs.
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (Stream<Path> files = Files.walk(made)) {
                    // Reverse order deletes children before their parents; a failed delete only
                    // returns false and is skipped.
                    files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
                } catch (Exception ex) {
                    // best effort
                }
            }));
        }
        // The stand-in keeps one data folder per JVM: another test's start re-points it, so start again here.
        Field dir = CloudStub.class.getDeclaredField("dir");
        dir.setAccessible(true);
        // The first call finds url null and starts a server. A later call starts a new one on a
        // new port only when the stub's private static dir no longer equals this copy.
        if (url == null || !data.equals(dir.get(null))) {
            int port = freePort();
            CloudStub.main(new String[]{"--port", String.valueOf(port), "--data", data.toString()});
            url = "http://127.0.0.1:" + port + "/";
        }
        cloudAt(url);
        return url;
    }

    public static int freePort() throws Exception {
        // Port 0 lets the system pick a free port, which is read and then released.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Points the program's cloud client at the address (ApiProvider keeps the first one it is given). */
    public static void cloudAt(String address) throws Exception {
        System.setProperty(ApiProvider.PROP_URL, address);
        // Clearing the private singleton makes the next getInstance build a client from the
        // property set just above.
        Field f = ApiProvider.class.getDeclaredField("singleton");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A cloud session of the example company, as choosing its database gives one: the tokens it answered. */
    public static JSONObject session() throws Exception {
        // Only the response's "data" object is kept; getJSONObject throws if it is missing.
        JSONObject tok = ApiProvider.getInstance().postJson("auth/choosedb/device", new JSONObject()
                .put("username", "owner@tokocontoh.test").put("password", "contoh123").put("dbname", "toko_contoh"))
                .getJSONObject("data");
        // The access token becomes the API key for later calls, such as TillDb's setpin.
        ApiInterceptor.getInstance().setApikey(tok.getString("access_token"));
        return tok;
    }
}
