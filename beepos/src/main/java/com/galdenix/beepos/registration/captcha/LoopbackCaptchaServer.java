package com.galdenix.beepos.registration.captcha;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Jembatan sementara yang menghubungkan browser sistem dengan aplikasi desktop
 * untuk mendapat token captcha:
 * <ol>
 *   <li>{@link #start()} menyalakan server HTTP di host yang dikonfigurasi dengan
 *       port ephemeral.
 *   <li>Browser membuka {@code GET /} yang melayani halaman captcha berisi siteKey
 *       dan state.
 *   <li>Setelah captcha diselesaikan, browser {@code POST /token?state=...} dengan
 *       token mentah sebagai isi.
 *   <li>Token diteruskan lewat queue; server ditutup oleh pemanggil.
 * </ol>
 * Endpoint kembali dikunci dengan {@code state} acak per-sesi supaya hanya halaman
 * yang disajikan server ini yang bisa mendaftarkan token.
 */
public class LoopbackCaptchaServer {

    private static final String PAGE_V2 = "/com/galdenix/beepos/registration/captcha/captcha-v2.html";
    private static final String PAGE_V3 = "/com/galdenix/beepos/registration/captcha/captcha-v3.html";
    /**
     * A backlog of 0 makes HttpServer use the system default.
     */
    private static final int BACKLOG = 0;
    private static final int STOP_DELAY_SECONDS = 1;

    /** Antrean kecil cukup: hanya satu nilai yang masuk (atau "" untuk batal). */
    private final BlockingQueue<String> tokens = new ArrayBlockingQueue<String>(1);

    private final String siteKey;
    private final String host;
    private final boolean version3;
    /**
     * Fixed for this instance. It is embedded in the page and required on every POST /token.
     */
    private final String state = UUID.randomUUID().toString();

    private HttpServer server;

    public LoopbackCaptchaServer(String siteKey, boolean version3, String host) {
        this.siteKey = siteKey;
        this.version3 = version3;
        this.host = host;
    }

    /**
     * Menyalakan server di host yang dikonfigurasi dengan port ephemeral.
     *
     * @return URL halaman captcha yang siap dibuka di browser
     * @throws IOException kalau socket tidak bisa dibuat
     */
    public String start() throws IOException {
        // The returned URL uses the same host string, so the browser connects to the address the
        // server is bound to.
        InetAddress address = InetAddress.getByName(host);
        // Port 0 lets the OS pick a free port. It is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress(address, 0), BACKLOG);
        // "/" catches every path not matched by a longer context, so "/token" takes precedence and
        // any other path serves the page.
        server.createContext("/", new PageHandler());
        server.createContext("/token", new TokenHandler());
        server.start();

        return "http://" + host + ":" + server.getAddress().getPort() + "/";
    }

    /**
     * Menunggu token captcha masuk dari browser paling lama {@code timeoutSeconds}.
     *
     * @return token mentah yang dipost browser, "" kalau dibatalkan lewat
     *         {@link #cancel()}, atau null kalau waktu habis
     * @throws InterruptedException kalau thread pemanggil diinterupsi
     */
    public String awaitToken(int timeoutSeconds)
            throws InterruptedException {
        // Returns null when the timeout passes with nothing queued.
        return tokens.poll(timeoutSeconds, TimeUnit.SECONDS);
    }

    /**
     * Membatalkan penungguan, supaya {@link #awaitToken(int)} selesai tanpa token.
     */
    public void cancel() {
        // offer() does not block on the one-slot queue. If a token is already there, this "" is
        // discarded and the waiter receives the token.
        tokens.offer("");
    }

    /** Menutup listener supaya proses tidak ketinggalan thread server. */
    public void stop() {
        if (server != null) {
            // beri waktu singkat agar respons terakhir sempat terkirim
            server.stop(STOP_DELAY_SECONDS);
            // Set to null so a repeated stop() does nothing.
            server = null;
        }
    }

    /** Melayani halaman captcha beserta parameter siteKey dan state-nya. */
    private class PageHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange)
                throws IOException {
            try {
                String html = readPage();
                // String.replace is literal and replaces every occurrence of each placeholder.
                html = html.replace("${siteKey}", siteKey).replace("${state}", state);
                reply(exchange, 200, "text/html; charset=UTF-8", html);
            } catch (Exception ex) {
                // cukup beri tahu browser
                reply(exchange, 500, "text/plain; charset=UTF-8", "Halaman captcha gagal disiapkan.");
            }
        }

        private String readPage() throws IOException {
            String path = version3 ? PAGE_V3 : PAGE_V2;
            // The leading slash resolves the path from the classpath root, even though getClass()
            // is the inner handler class.
            InputStream in = getClass().getResourceAsStream(path);
            if (in == null) {
                throw new IOException("Halaman captcha tidak ditemukan: " + path);
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        }
    }

    /** Menerima token dari browser setelah captcha diselesaikan. */
    private class TokenHandler implements HttpHandler {

        @Override
        public void handle(HttpExchange exchange)
                throws IOException {
            String received = stateOf(exchange.getRequestURI().getQuery());
            // A missing query or missing state parameter yields "", which never equals a UUID. The
            // value is compared without URL decoding.
            if (!state.equals(received)) {
                reply(exchange, 403, "text/plain; charset=UTF-8", "State tidak cocok.");
                return;
            }

            String token = readBody(exchange);
            // The body is trimmed first, so a whitespace-only body is also rejected.
            if (token.isEmpty()) {
                reply(exchange, 400, "text/plain; charset=UTF-8", "Token kosong.");
                return;
            }

            // offer() does not block: once one token is queued, later POSTs are dropped but still
            // get 200 "OK".
            tokens.offer(token);
            reply(exchange, 200, "text/plain; charset=UTF-8", "OK");
        }

        private String stateOf(String query) {
            if (query == null) {
                return "";
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                // eq > 0 skips pairs with an empty name. The first "state" pair wins.
                if (eq > 0 && "state".equals(pair.substring(0, eq))) {
                    return pair.substring(eq + 1);
                }
            }
            return "";
        }

        private String readBody(HttpExchange exchange)
                throws IOException {
            InputStream in = exchange.getRequestBody();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8").trim();
            } finally {
                in.close();
            }
        }
    }

    private void reply(HttpExchange exchange, int status, String contentType, String body)
            throws IOException {
        // Content length is the UTF-8 byte count, not the char count, so multi-byte text is not
        // cut off.
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        try {
            out.write(bytes);
        } finally {
            // Closing the response body completes the exchange.
            out.close();
        }
    }
}
