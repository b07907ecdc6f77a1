/*
 * Shows server reachability as a colored dot. While the component is displayable, a Swing Timer
 * triggers checkAsync. checkAsync runs a plain TCP connect to host:port on a SwingWorker, then
 * applyStatus recolors the dot and swaps the tooltip on the event thread. addNotify starts polling
 * and removeNotify stops it. The checking flag allows at most one probe at a time, so ticks that
 * arrive during a probe are skipped rather than queued.
 */
package com.galdenix.beepos.view.component;

import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

/**
 * Indikator koneksi POS yang tampil sebagai label bertipe DOT.
 *
 * <p>Komponen ini melakukan polling TCP ringan ke host server secara periodik. Warna titik
 * diubah secara otomatis tanpa membutuhkan restart aplikasi.</p>
 *
 * <p>Default: port {@code 443}, interval {@code 15 detik}, timeout {@code 2500 ms},
 * warna sukses saat online, warna bahaya saat offline.</p>
 */
public class BConnectionDot extends BIconLabel implements ResourceGetter{
private final LocaleInstance l = LocaleInstance.getInstance();
    /**
     * These defaults are overwritten by initTextComponents from localized resources.
     */
    private String TOOLTIP_ONLINE = "Terhubung ke server";
    private String TOOLTIP_OFFLINE = "Tidak terhubung ke server";

    /**
     * The base URL is read once per instance; URI.create throws on a malformed URL, so
     * construction fails, and host is null if the URL has no authority.
     */
    private final java.net.URI server = java.net.URI.create(com.galdenix.cloud.syncengine.client.api.ApiProvider.getInstance().getBaseUrl());
    private String host = server.getHost();
    /**
     * An explicit port wins; otherwise https gives 443 and any other scheme gives 80. For example,
     * an https base URL without a port gives 443, and one with :8080 gives 8080.
     */
    private int port = server.getPort() >= 0 ? server.getPort() : "https".equals(server.getScheme()) ? 443 : 80;

    /**
     * Connect timeout for each probe.
     */
    private int timeoutMs = 2500;
    /**
     * Seconds, multiplied by 1000 for the Timer, so 15 becomes 15000 ms.
     */
    private int intervalSeconds = 15;

    private Color onlineColor = PosTheme.SUCCESS;
    private Color offlineColor = PosTheme.DANGER;

    private Timer timer;
    /**
     * Set in checkAsync and cleared in done(), which SwingWorker runs on the event thread.
     */
    private boolean checking;
    private boolean online;

    public BConnectionDot() {
        initTextComponents();
        setIconType("DOT");
        setIconSize(25);
        // Shows offline until the first probe finishes.
        applyStatus(false);
    }
    private void initTextComponents(){
        TOOLTIP_ONLINE = getResourcesUI("toolTipText.online");
        TOOLTIP_OFFLINE = getResourcesUI("toolTipText.offline");
    }
    public String getHost() {
        return host;
    }

    /**
     * Host and port changes take effect at the next probe; nothing re-checks immediately.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    public void setIntervalSeconds(int intervalSeconds) {
        this.intervalSeconds = intervalSeconds;
        if (timer != null) {
            // Only the delay between later ticks changes; a stopped timer stays stopped.
            timer.setDelay(intervalSeconds * 1000);
        }
    }

    public Color getOnlineColor() {
        return onlineColor;
    }

    public void setOnlineColor(Color onlineColor) {
        this.onlineColor = onlineColor;
        // Reapplies the last known state so the new color shows at once.
        applyStatus(online);
    }

    public Color getOfflineColor() {
        return offlineColor;
    }

    public void setOfflineColor(Color offlineColor) {
        this.offlineColor = offlineColor;
        applyStatus(online);
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Polling begins as soon as the component joins a displayable hierarchy.
        start();
    }

    @Override
    public void removeNotify() {
        // A probe already running still completes and calls applyStatus on the detached label.
        stop();
        super.removeNotify();
    }

    public void start() {
        // Repeated start calls do nothing while running; after stop the timer is null, so a fresh
        // Timer is built.
        if (timer != null && timer.isRunning()) {
            return;
        }

        timer = new Timer(intervalSeconds * 1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                checkAsync();
            }
        });

        timer.start();
        // Probes immediately instead of waiting a full interval, since the Timer's first tick
        // comes only after the interval.
        checkAsync();
    }

    public void stop() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
    }

    private void checkAsync() {
        // A slow probe makes the following ticks no-ops until it finishes.
        if (checking) {
            return;
        }

        checking = true;

        new SwingWorker<Boolean, Void>() {
            @Override
            protected Boolean doInBackground() {
                return canReachServer();
            }

            @Override
            protected void done() {
                // Cleared first so the next tick can probe even if reading the result fails.
                checking = false;
                boolean reachable;

                try {
                    reachable = get().booleanValue();
                } catch (Exception ex) {
                    // Execution failure or interruption counts as offline.
                    reachable = false;
                }

                applyStatus(reachable);
            }
        }.execute();
    }

    private boolean canReachServer() {
        // A blank host reports offline without opening a socket.
        if (host == null || host.trim().length() == 0) {
            return false;
        }

        Socket socket = new Socket();

        try {
            // Only the TCP handshake is tested, with no bytes sent; hostname lookup happens when
            // InetSocketAddress is built and is not bounded by timeoutMs.
            socket.connect(new InetSocketAddress(host, port), timeoutMs);
            return true;
        } catch (IOException ex) {
            return false;
        } catch (RuntimeException ex) {
            // Covers, for example, the IllegalArgumentException InetSocketAddress throws for a
            // port outside 0 to 65535.
            return false;
        } finally {
            try {
                // Closes the socket whether or not it connected.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void applyStatus(final boolean reachable) {
        // Re-posts itself onto the event thread when called elsewhere, so every state write and UI
        // call happens there.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    applyStatus(reachable);
                }
            });
            return;
        }

        // Remembered for isOnline and for the color setters that reapply the current state.
        online = reachable;
        setIconColor(reachable ? onlineColor : offlineColor);
        setToolTipText(reachable ? TOOLTIP_ONLINE : TOOLTIP_OFFLINE);
    }
    @Override
    public String getResourcesUI(String key){
        // Each lookup is scoped to this class in the shared locale instance.
        return l.getMessageUI(BConnectionDot.class, key);
    }
    @Override
    public String getResourcesBL(String key){
        return l.getMessageBL(BConnectionDot.class, key);
    }
    @Override
    public String getResourcesLib(String key){
        return l.getMessageLib(BConnectionDot.class, key);
    }
}
