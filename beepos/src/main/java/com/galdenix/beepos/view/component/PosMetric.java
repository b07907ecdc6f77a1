package com.galdenix.beepos.view.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Penyesuai tinggi dan jarak komponen untuk layar pendek, serta lebar
 * minimum label untuk layar sempit. Lebar komponen lain tidak diubah.
 *
 * Mode rapat aktif bila tinggi area kerja di bawah BATAS_PENDEK, mode sempit
 * bila lebar area kerja di bawah BATAS_SEMPIT. Keduanya bisa dipaksa lewat
 * properti sistem beepos.ui.rapat dan beepos.ui.sempit ("0"/"false" mematikan,
 * nilai lain menyalakan).
 */
public final class PosMetric {

    /**
     * Reference size used when the screen cannot be read. 1040 is above BATAS_PENDEK, so a failed
     * read leaves compact mode off.
     */
    private static final int TINGGI_ACUAN = 1040;
    private static final int LEBAR_ACUAN = 1920;
    private static final int BATAS_PENDEK = 800;
    private static final String PROPERTY = "beepos.ui.rapat";
    private static final String PROPERTY_SEMPIT = "beepos.ui.sempit";
    private static final double FAKTOR = 0.88;
    private static final int TINGGI_MINIMUM = 28;
    private static final int JARAK_MINIMUM = 2;
    private static final int AMBANG_BAWAH = 24;
    private static final int BATAS_SEMPIT = 1100;
    private static final int LEBAR_MIN_LABEL = 110;

    /**
     * Both flags are computed once, at class load. Later screen changes or property changes take
     * effect only after a restart.
     */
    private static final boolean RAPAT = resolveRapat();
    private static final boolean SEMPIT = resolveSempit();

    private PosMetric() {
    }

    public static boolean rapat() {
        return RAPAT;
    }

    public static boolean sempit() {
        return SEMPIT;
    }

    // Tinggi area maksimum layar; bila tidak terbaca memakai TINGGI_ACUAN.
    public static int tinggiKerja() {
        try {
            // Work area, without taskbars. This throws in a headless environment, which the catch
            // below covers.
            return GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getMaximumWindowBounds().height;
        } catch (Throwable ex) {
            System.err.println("PosMetric: gagal membaca ukuran layar (" + ex + ")");
            // Any failure falls back to the reference height, so class loading never aborts here.
            return TINGGI_ACUAN;
        }
    }

    // Lebar area maksimum layar; bila tidak terbaca memakai LEBAR_ACUAN.
    public static int lebarKerja() {
        try {
            return GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getMaximumWindowBounds().width;
        } catch (Throwable ex) {
            System.err.println("PosMetric: gagal membaca ukuran layar (" + ex + ")");
            // The fallback of 1920 is at least BATAS_SEMPIT, so narrow mode stays off when the
            // width cannot be read.
            return LEBAR_ACUAN;
        }
    }

    /**
     * Zero, negative and non-compact values pass through unchanged. For example, 40 becomes
     * round(35.2) = 35, while 30 becomes 26 and is raised to the floor of 28.
     */
    public static int tinggi(int dasar) {
        if (!RAPAT || dasar <= 0) {
            return dasar;
        }
        return Math.max(TINGGI_MINIMUM, (int) Math.round(dasar * FAKTOR));
    }

    /**
     * For example, 8 becomes 7. A gap of 1 rounds to 1 and is then raised to 2, so very small gaps
     * grow rather than shrink.
     */
    public static int jarak(int dasar) {
        if (!RAPAT || dasar <= 0) {
            return dasar;
        }
        return Math.max(JARAK_MINIMUM, (int) Math.round(dasar * FAKTOR));
    }

    /**
     * Each call scales already-set heights and insets again. A second call on the same tree
     * shrinks them further (40 -> 35 -> 31).
     */
    public static void rapatkan(Container akar) {
        if (akar == null || !(RAPAT || SEMPIT)) {
            return;
        }
        if (akar instanceof JComponent) {
            sesuaikan((JComponent) akar);
        }
        telusuri(akar);
    }

    /**
     * Insets of this container are compacted before its children are visited. Non-Swing containers
     * are still descended into.
     */
    private static void telusuri(Container wadah) {
        if (RAPAT) {
            rapatkanInset(wadah);
        }
        for (Component anak : wadah.getComponents()) {
            if (anak instanceof JComponent) {
                sesuaikan((JComponent) anak);
            }
            if (anak instanceof Container) {
                telusuri((Container) anak);
            }
        }
    }

    private static void sesuaikan(JComponent komponen) {
        if (RAPAT) {
            rapatkanUkuran(komponen);
        }
        if (SEMPIT) {
            batasiLebar(komponen);
        }
    }

    // Lebar minimum label teks biasa dibatasi supaya label panjang tidak
    // mengunci lebar kolom layout di layar sempit. Label berikon, label HTML
    // dan label yang minimumnya sudah diset dibiarkan.
    private static void batasiLebar(JComponent komponen) {
        // Once a minimum is set here, isMinimumSizeSet turns true, so later calls leave this label
        // alone.
        if (!(komponen instanceof JLabel) || komponen.isMinimumSizeSet()) {
            return;
        }
        JLabel label = (JLabel) komponen;
        if (label.getIcon() != null) {
            return;
        }
        String teks = label.getText();
        if (teks != null && teks.toLowerCase(Locale.ROOT).startsWith("<html")) {
            return;
        }
        Dimension min = label.getMinimumSize();
        if (min == null) {
            return;
        }
        // The width is only lowered, never raised. A 60-pixel label stays 60, a 300-pixel one
        // becomes 110, and the height is kept.
        label.setMinimumSize(new Dimension(Math.min(LEBAR_MIN_LABEL, min.width), min.height));
    }

    private static void rapatkanUkuran(JComponent komponen) {
        // Heights computed by the layout are left alone; only explicitly set preferred sizes are
        // scaled.
        if (!komponen.isPreferredSizeSet()) {
            return;
        }
        Dimension ukuran = komponen.getPreferredSize();
        if (ukuran == null || ukuran.height <= AMBANG_BAWAH) {
            // Komponen rendah (setinggi teks) tidak dirapatkan.
            return;
        }
        komponen.setPreferredSize(new Dimension(ukuran.width, tinggi(ukuran.height)));
        samakanBatas(komponen);
    }

    // Batas minimum/maksimum yang sudah diset diselaraskan dengan tinggi
    // preferredSize yang baru supaya tidak saling bertentangan.
    private static void samakanBatas(JComponent komponen) {
        // After setPreferredSize this returns the value just set.
        int tinggi = komponen.getPreferredSize().height;
        if (komponen.isMinimumSizeSet()) {
            Dimension min = komponen.getMinimumSize();
            if (min.height > tinggi) {
                komponen.setMinimumSize(new Dimension(min.width, tinggi));
            }
        }
        if (komponen.isMaximumSizeSet()) {
            Dimension maks = komponen.getMaximumSize();
            if (maks.height < tinggi) {
                komponen.setMaximumSize(new Dimension(maks.width, tinggi));
            }
        }
    }

    // getConstraints mengembalikan salinan; perubahan inset baru berlaku
    // setelah disimpan kembali lewat setConstraints.
    private static void rapatkanInset(Container wadah) {
        if (!(wadah.getLayout() instanceof GridBagLayout)) {
            return;
        }
        GridBagLayout layout = (GridBagLayout) wadah.getLayout();
        for (Component anak : wadah.getComponents()) {
            GridBagConstraints c = layout.getConstraints(anak);
            Insets i = c.insets;
            // Left and right insets are never changed, so entries with no vertical inset are
            // skipped.
            if (i == null || (i.top == 0 && i.bottom == 0)) {
                continue;
            }
            c.insets = new Insets(jarak(i.top), i.left, jarak(i.bottom), i.right);
            layout.setConstraints(anak, c);
        }
    }

    private static boolean resolveRapat() {
        Boolean paksa = paksaan(PROPERTY);
        if (paksa != null) {
            return paksa;
        }
        // Strictly less than: a work area exactly 800 high is not compact.
        return tinggiKerja() < BATAS_PENDEK;
    }

    private static boolean resolveSempit() {
        Boolean paksa = paksaan(PROPERTY_SEMPIT);
        if (paksa != null) {
            return paksa;
        }
        return lebarKerja() < BATAS_SEMPIT;
    }

    private static Boolean paksaan(String property) {
        String nilai = System.getProperty(property);
        if (nilai == null || nilai.trim().length() == 0) {
            return null;
        }
        String bersih = nilai.trim();
        // Any non-blank value other than "0" or "false" (any case) turns the mode on, "no"
        // included. An unset or blank property means automatic detection.
        return !"0".equals(bersih) && !"false".equalsIgnoreCase(bersih);
    }
}
