package com.galdenix.beepos.view.component;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * PosImage merupakan pemuat ikon bitmap bertema POS.
 *
 * <p>Memuat gambar dari classpath, men-scale ke ukuran yang diminta, dan
 * menyimpannya di cache per (path, ukuran) sehingga tiap kombinasi dibaca
 * dan di-scale satu kali. Ini pasangan bitmap dari {@link PosIcon} (yang
 * menggambar vektor).
 */
public final class PosImage {

    /** Cache lintas-instance agar tiap (path : ukuran) dimuat tepat sekali. */
    private static final Map<String, Icon> CACHE = new HashMap<>();

    private PosImage() {
    }

    /**
     * Muat ikon dari classpath, di-scale ke kotak {@code size} x {@code size},
     * dengan hasil di-cache — untuk ikon persegi. Untuk logo berbentuk lebar
     * gunakan {@link #loadByHeight} agar rasio aspek tetap terjaga.
     *
     * @param resourcePath jalur absolut di classpath, mis. {@code "/icons/x.png"}
     * @param size         sisi kotak target, piksel
     * @return {@link Icon} teraskala, atau {@code null} bila berkas absen/gagal dibaca
     */
    public static Icon load(String resourcePath, int size) {
        // Blank paths and sizes of 0 or less return null without touching the cache.
        if (resourcePath == null || resourcePath.trim().length() == 0 || size <= 0) {
            return null;
        }
        // Keys are "path@size". loadByHeight uses "path@hN", so both kinds of entry never collide.
        String key = resourcePath + "@" + size;
        // Loading happens while holding the lock, so a key is never loaded twice, but all loads
        // run one after another.
        synchronized (CACHE) {
            // containsKey also finds cached nulls, so a missing or unreadable file is tried and
            // logged only once.
            if (CACHE.containsKey(key)) {
                return CACHE.get(key);
            }
            Icon icon = scale(resourcePath, size);
            CACHE.put(key, icon);
            return icon;
        }
    }

    /**
     * Muat ikon di-scale ke tinggi {@code height}, lebar mengikuti rasio aspek
     * asli — untuk logo berbentuk lebar. Kunci cache diberi awalan {@code h}
     * agar terpisah dari {@link #load}.
     *
     * @param resourcePath jalur absolut di classpath, mis. {@code "/icons/logo.png"}
     * @param height       tinggi target, piksel
     * @return {@link Icon} teraskala, atau {@code null} bila absen/gagal dibaca
     */
    public static Icon loadByHeight(String resourcePath, int height) {
        // The same guard as load: blank paths and heights of 0 or less return null and are not
        // cached.
        if (resourcePath == null || resourcePath.trim().length() == 0 || height <= 0) {
            return null;
        }
        String key = resourcePath + "@h" + height;
        // The same lock as load, because both share one HashMap.
        synchronized (CACHE) {
            if (CACHE.containsKey(key)) {
                return CACHE.get(key);
            }
            Icon icon = scaleByHeight(resourcePath, height);
            CACHE.put(key, icon);
            return icon;
        }
    }

    /**
     * Muat dari classpath lalu scale ke tinggi {@code height} dengan lebar
     * proporsional; {@code null} bila berkas absen atau gagal dibaca.
     *
     * @param resourcePath jalur absolut di classpath
     * @param height       tinggi target, piksel
     * @return {@link ImageIcon} teraskala, atau {@code null} bila absen/gagal dibaca
     */
    private static Icon scaleByHeight(String resourcePath, int height) {
        URL url = PosImage.class.getResource(resourcePath);
        if (url == null) {
            System.err.println("PosImage: ikon tidak ditemukan di classpath -> " + resourcePath);
            return null;
        }
        try {
            BufferedImage src = ImageIO.read(url);
            // ImageIO.read returns null when no reader handles the format. That null is cached
            // too.
            if (src == null) {
                return null;
            }
            // For example, height 32 and a 400x100 source give width 128. Math.max keeps very
            // narrow images at least 1 px wide.
            int width = Math.max(1, Math.round(
                    (float) height * src.getWidth() / src.getHeight()));
            return new ImageIcon(render(src, width, height));
        } catch (Exception ex) {
            System.err.println("PosImage: gagal memuat " + resourcePath + " (" + ex + ")");
            return null;
        }
    }

    /**
     * Muat dari classpath lalu scale ke {@code size} x {@code size}; {@code null}
     * bila berkas tak ada/gagal dibaca.
     *
     * @param resourcePath jalur absolut di classpath
     * @param size         sisi kotak target, piksel
     * @return {@link ImageIcon} teraskala, atau {@code null} bila absen/gagal dibaca
     */
    private static Icon scale(String resourcePath, int size) {
        URL url = PosImage.class.getResource(resourcePath);
        if (url == null) {
            System.err.println("PosImage: ikon tidak ditemukan di classpath -> " + resourcePath);
            return null;
        }
        try {
            BufferedImage src = ImageIO.read(url);
            if (src == null) {
                return null;
            }
            return new ImageIcon(render(src, size, size));
        } catch (Exception ex) {
            System.err.println("PosImage: gagal memuat " + resourcePath + " (" + ex + ")");
            return null;
        }
    }

    /**
     * Gambar {@code src} ke buffer ARGB {@code w} x {@code h} dengan
     * interpolasi bilinear dan antialias.
     *
     * @param src sumber bitmap
     * @param w   lebar target, piksel
     * @param h   tinggi target, piksel
     * @return bitmap teraskala berformat ARGB
     */
    private static BufferedImage render(BufferedImage src, int w, int h) {
        // ARGB keeps the source transparency in the scaled result.
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = out.createGraphics();
        try {
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                    RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.setRenderingHint(RenderingHints.KEY_RENDERING,
                    RenderingHints.VALUE_RENDER_QUALITY);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.drawImage(src.getScaledInstance(w, h, Image.SCALE_SMOOTH), 0, 0, null);
        } finally {
            g.dispose();
        }
        return out;
    }
}
