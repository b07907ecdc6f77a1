package com.galdenix.beepos.registration.captcha;

import com.galdenix.beepos.view.dialog.message.MessageUtil;
import com.galdenix.beepos.view.impl.registration.DlgCaptchaWait;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mengambil token lewat alur loopback: server HTTP sementara dinyalakan, halaman
 * captcha dibuka di browser sistem, lalu token dipost ke
 * {@link LoopbackCaptchaServer} dan diteruskan lewat queue.
 */
public class BrowserLoopbackCaptchaProvider implements CaptchaProvider, ResourceGetter {

    private static final Logger LOGGER =
            LoggerFactory.getLogger(BrowserLoopbackCaptchaProvider.class);

    /** Batas tunggu ketika halaman captcha sudah terbuka (detik). */
    private static final int TIMEOUT_SECONDS = 180;

    private final LocaleInstance l;
    private final String siteKey;
    private final boolean version3;
    private final String host;

    public BrowserLoopbackCaptchaProvider(String siteKey, boolean version3, String host) {
        this.l = LocaleInstance.getInstance();
        this.siteKey = siteKey;
        this.version3 = version3;
        this.host = host;
    }

    @Override
    public String obtainToken() throws CaptchaException {
        // A new server for every call, so each attempt gets its own port and its own random state.
        LoopbackCaptchaServer server = new LoopbackCaptchaServer(siteKey, version3, host);
        final String url;
        try {
            url = server.start();
        } catch (IOException ex) {
            throw new CaptchaException(getResourcesUI("msg.ex.server"), ex);
        }

        // stop() in finally runs whether a token arrives, the wait times out or the user cancels.
        try {
            try {
                browse(url);
            } catch (CaptchaException ex) {
                // Without a browser the URL is shown for manual opening, and the wait below keeps
                // the server up for it.
                MessageUtil.showMessage(ex.getMessage());
            }
            return await(server, url);
        } finally {
            server.stop();
        }
    }

    /**
     * Menunggu token sambil menampilkan {@link DlgCaptchaWait}. Token ditunggu di
     * thread sendiri karena {@code waitHere()} menahan pemanggil sampai dialog selesai.
     */
    private String await(LoopbackCaptchaServer server, final String url)
            throws CaptchaException {
        // A one-element array lets the anonymous waiter thread hand the token back to this method.
        final String[] token = new String[1];
        final DlgCaptchaWait dialog = new DlgCaptchaWait(new Runnable() {
            @Override
            public void run() {
                reopen(url);
            }
        });

        Thread waiter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    token[0] = server.awaitToken(TIMEOUT_SECONDS);
                } catch (InterruptedException ex) {
                    // Restores the interrupt flag. token[0] stays null, so this is reported as a
                    // timeout.
                    Thread.currentThread().interrupt();
                } finally {
                    // finish() in finally releases waitHere() on a token, a timeout or an
                    // interrupt alike.
                    dialog.finish();
                }
            }
        }, "captcha-loopback");
        // Daemon, so a waiter still polling cannot keep the JVM alive.
        waiter.setDaemon(true);
        waiter.start();

        dialog.waitHere();
        // Wakes a waiter that is still polling after the dialog closed. If a token is already
        // queued, this "" is dropped.
        server.cancel();

        // Cancellation is checked before the token, so a cancelled dialog wins even if a token
        // arrived.
        if (dialog.isCancelled()) {
            throw new CaptchaException(getResourcesUI("msg.ex.cancelled"));
        }
        // Null (timeout) and "" (cancel value) both end here as a timeout.
        if (token[0] == null || token[0].isEmpty()) {
            throw new CaptchaException(getResourcesUI("msg.ex.timeout"));
        }

        return token[0];
    }

    private void browse(String url) throws CaptchaException {
        if (!Desktop.isDesktopSupported()
                || !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            // The URL is appended so the user can open it manually.
            throw new CaptchaException(getResourcesUI("msg.ex.nobrowser") + " " + url);
        }
        try {
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception ex) {
            throw new CaptchaException(getResourcesUI("msg.ex.nobrowser") + " " + url, ex);
        }
    }

    /** Membuka ulang halaman captcha dari tombol di dialog tunggu. */
    private void reopen(String url) {
        try {
            browse(url);
        } catch (CaptchaException ex) {
            // A failed reopen is only logged. The dialog keeps waiting.
            LOGGER.warn("Gagal membuka ulang halaman captcha", ex);
        }
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(BrowserLoopbackCaptchaProvider.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(BrowserLoopbackCaptchaProvider.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(BrowserLoopbackCaptchaProvider.class, key);
    }
}
