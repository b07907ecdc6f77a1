package com.galdenix.beepos.updater.launcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Helper aktivasi instance tunggal: menghubungi instance Beepos yang sedang
 * berjalan lewat socket lokal yang port-nya dibaca dari port file.
 */
public final class RunningInstanceActivator {

    public enum Result {
        /** Instance lama menerima sinyal dan menjawab OK. */
        SWITCHED,
        /** Instance lama meminta dialog, atau tidak menjawab (read reply
         *  timeout) — caller harus menampilkan dialog error. */
        SHOW_DIALOG,
        /** Tidak ada instance yang sedang berjalan (port file tidak ada,
         *  koneksi gagal, atau reply tak dikenal). */
        NOT_RUNNING
    }

    // ─────────────────────────────────────────────
    // HANDSHAKE LOCAL SOCKET
    // ─────────────────────────────────────────────

    private static final String CMD_ACTIVATE       = "ACTIVATE";
    private static final String REPLY_OK           = "OK";
    private static final String REPLY_SHOW_DIALOG  = "SHOW_DIALOG";
    private static final String APP_NAME           = "beepos";

    private RunningInstanceActivator() {}

    /**
     * Hubungi instance lama; kembalikan {@link Result}.
     * Method ini <b>selalu</b> mengembalikan hasil — tidak melempar exception.
     */
    public static Result activate() {
        try {
            File portFile = getPortFile();
            if (!portFile.exists()) {
                return Result.NOT_RUNNING;
            }

            // The file holds the port as ASCII text, and trim drops a trailing newline. An empty
            // or non-numeric file fails parseInt and ends as NOT_RUNNING.
            String content = new String(
                    Files.readAllBytes(portFile.toPath()),
                    StandardCharsets.US_ASCII).trim();
            int port = Integer.parseInt(content);

            try (Socket socket = new Socket()) {
                // Connects on loopback only. A connect that takes longer than 1 second counts as
                // no running instance.
                socket.connect(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), port),
                        1_000 /* connect timeout: 1 dtk */);
                socket.setSoTimeout(3_000 /* read timeout: 3 dtk */);

                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.US_ASCII);
                out.write(CMD_ACTIVATE + '\n');
                // Flush before reading. Otherwise the command may stay in the writer's buffer, and
                // the read would time out into SHOW_DIALOG.
                out.flush();

                BufferedReader in = new BufferedReader(
                        new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                String reply;
                try {
                    // Null here means the peer closed without replying. It matches neither reply
                    // and gives NOT_RUNNING.
                    reply = in.readLine();
                } catch (SocketTimeoutException ste) {
                    // Instance lama hang / tidak merespons — assume hang, buka dialog.
                    System.err.println("[Single-Instance] Beepos yang berjalan tidak menjawab, dianggap hang.");
                    return Result.SHOW_DIALOG;
                }
                if (REPLY_OK.equals(reply))          return Result.SWITCHED;
                if (REPLY_SHOW_DIALOG.equals(reply)) return Result.SHOW_DIALOG;
                // Reply tak dikenal — anggap tidak ada instance yang berjalan.
                return Result.NOT_RUNNING;
            }

        } catch (Exception e) {
            // Koneksi refused, port file korup, ECONNRESET, dll. — anggap tidak ada instance.
            System.err.println("[Single-Instance] Beepos yang berjalan tidak bisa dihubungi: " + e.getMessage());
            return Result.NOT_RUNNING;
        }
    }

    // ─────────────────────────────────────────────
    // INTERNAL HELPERS
    // ─────────────────────────────────────────────

    /** Port file per-path, disimpan di direktori user yang writable. */
    private static File getPortFile() {
        // Each install path gets its own port file. For example, "/opt/app" becomes "_opt_app",
        // giving "beepos__opt_app.port".
        String pathHash = getInstallDirectory().replaceAll("[^a-zA-Z0-9]", "_");
        return new File(getSafeLockDirectory(), APP_NAME + "_" + pathHash + ".port");
    }

    /** Direktori lokasi kode aplikasi; fallback ke user.dir. */
    private static String getInstallDirectory() {
        try {
            File source = new File(RunningInstanceActivator.class
                    .getProtectionDomain()
                    .getCodeSource()
                    .getLocation()
                    .toURI());
            // When run from a jar, the location is the jar file itself, so its folder is used. The
            // canonical form makes equal paths produce one name.
            File dir = source.isFile() ? source.getParentFile() : source;
            return dir.getCanonicalPath();
        } catch (Exception e) {
            // Any failure, such as a missing code source, falls back to the working directory. The
            // port file then depends on where the program was started.
            return System.getProperty("user.dir");
        }
    }

    /**
     * Direktori user yang writable agar non-admin tetap bisa menulis port file.
     */
    private static String getSafeLockDirectory() {
        String os = System.getProperty("os.name").toLowerCase();

        // Windows uses APPDATA when it is set. Otherwise the user home is used, and the temp
        // directory is the last resort.
        if (os.contains("win")) {
            String appData = System.getenv("APPDATA");
            if (appData != null) {
                return appData + File.separator + "Beepos";
            }
        }

        String userHome = System.getProperty("user.home");
        if (userHome != null) {
            return userHome + File.separator + ".beepos";
        }

        return System.getProperty("java.io.tmpdir") + File.separator + "Beepos";
    }
}
