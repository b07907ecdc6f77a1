package com.galdenix.jobs.updater;

import com.galdenix.cloudstub.CloudStub;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * The cloud stand-in, started on a free port over a temporary copy of
 * ../stubs/cloud/data; the updater and restore tests point the program at it with galdenix.cloud.url.
 */
public final class CloudStand {

    public static Path data;
    public static String url;

    private CloudStand() {
    }

    public static synchronized String start() throws Exception {
        if (data == null) {
            data = Files.createTempDirectory("jtools-cloud");
            Path src = Path.of("../stubs/cloud/data");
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
        }
        // The stand-in keeps one data folder per JVM: another test's start re-points it, so start again here.
        Field dir = CloudStub.class.getDeclaredField("dir");
        dir.setAccessible(true);
        if (url == null || !data.equals(dir.get(null))) {
            int port;
            try (ServerSocket s = new ServerSocket(0)) {
                port = s.getLocalPort();
            }
            CloudStub.main(new String[]{"--port", String.valueOf(port), "--data", data.toString()});
            url = "http://127.0.0.1:" + port + "/";
        }
        System.setProperty("galdenix.cloud.url", url);
        return url;
    }
}
