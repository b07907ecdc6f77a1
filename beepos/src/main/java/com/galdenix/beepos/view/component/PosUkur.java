package com.galdenix.beepos.view.component;

import com.galdenix.beepos.config.FileInfo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

/**
 * Alat ukur lebar layar POS: mencatat komponen yang melewati lebar isi jendela.
 *
 * <p>Hasilnya ditulis (mode append) ke {@code <loggerPath>/ukur-layar.txt}, lengkap dengan ukuran
 * isi jendela, lebar minimum dan lebar minta isi, ukuran layar kerja dari {@code PosMetric}, serta
 * daftar setiap komponen terlihat yang {@code x + width} melebihi lebar isi, beserta nama medannya
 * (dicari lewat refleksi) atau nama tipe komponennya.
 */
public final class PosUkur {

    /** Pasang dengan {@code -Dbeepos.ui.ukur=true} untuk mencatat {@code setiap} jendela, bukan hanya yang melebar. */
    private static final String PROPERTY = "beepos.ui.ukur";
    /**
     * Reports are appended to this file, so repeated runs add new sections below the old ones.
     */
    private static final String BERKAS = "ukur-layar.txt";
    /** Kunci satu kali catat: tiap kombinasi judul + lebar + lebar minimum cukup dicatat sekali. */
    private static final Set<String> SUDAH = Collections.synchronizedSet(new HashSet<>());

    private PosUkur() {}

    /** Catat {@code setiap} jendela bila {@code -Dbeepos.ui.ukur} aktif; tanpa itu, yang melebar saja. */
    public static boolean selalu() {
        final String nilai = System.getProperty(PROPERTY);
        // Any set value except "0" or "false" (trimmed, any case) turns this on, e.g. "true", "1"
        // or "yes". An unset property means off.
        return nilai != null && !"0".equals(nilai.trim()) && !"false".equalsIgnoreCase(nilai.trim());
    }

    /** Tulis laporan ukur; galat hanya dicetak ke stderr, tidak diteruskan. */
    public static void laporkan(final Container akar, final String judul) {
        try {
            tulis(akar, judul);
        } catch (final Throwable ex) { // tak pernah menggagalkan tampilan; ukur murni fitur tambahan
            System.err.println("PosUkur: gagal menulis laporan (" + ex + ")");
        }
    }

    private static void tulis(final Container akar, final String judul) throws Exception {
        if (akar == null) return;
        final int lebar = akar.getWidth();
        final Dimension min = akar.getMinimumSize();
        // A width of 0 (not yet laid out) counts as not fitting, so such a window is always
        // reported.
        final boolean muat = lebar > 0 && min.width <= lebar;
        if (muat && !selalu()) return;
        // satu catatan per judul + lebar + lebar minimum, kecuali mode selalu aktif
        if (!SUDAH.add(judul + "|" + lebar + "|" + min.width) && !selalu()) return;

        // Keyed by reference, so a component overriding equals or hashCode still maps only to its
        // own field.
        final Map<Component, String> nama = new IdentityHashMap<>();
        petakanNama(akar, nama);
        final List<String> baris = new ArrayList<>();
        kumpulkan(akar, 0, lebar, "", nama, baris);

        final File berkas = berkas();
        try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(berkas, true), "UTF-8"))) {
            out.println("=== " + judul + " @ " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " ===");
            out.println("ukuran isi jendela : " + lebar + " x " + akar.getHeight());
            out.println("lebar minimum isi  : " + min.width + " (tinggi " + min.height + ")");
            out.println("lebar minta isi    : " + akar.getPreferredSize().width);
            out.println("layar kerja        : " + PosMetric.lebarKerja() + " x " + PosMetric.tinggiKerja());
            out.println("PosMetric          : rapat=" + PosMetric.rapat() + " sempit=" + PosMetric.sempit());
            out.println("muat               : " + muat);
            if (baris.isEmpty()) {
                out.println("(tidak ada komponen yang melewati batas)");
            } else {
                out.println("--- melewati lebar " + lebar + " px ---");
                for (final String b : baris) out.println(b);
            }
            out.println();
        }
        System.out.println("PosUkur: laporan ditulis ke " + berkas.getAbsolutePath());
    }

    private static File berkas() {
        File induk;
        try {
            // Any failure reading the logger path falls back to a relative "logs" directory under
            // the working directory.
            induk = new File(FileInfo.getInstance().getLoggerPath());
        } catch (final Throwable ex) {
            induk = new File("logs");
        }
        // The mkdirs result is ignored. If the directory is still missing, opening the stream
        // throws and laporkan prints the error.
        induk.mkdirs();
        return new File(induk, BERKAS);
    }

    /** Nama medan {@code Component} tiap komponen, lewat pembandingan identitas; meluas naik kelas induk. */
    public static void petakanNama(final Object akar, final Map<Component, String> nama) {
        // Superclasses are walked too, so fields declared in parent classes are also named.
        for (Class<?> k = akar.getClass(); k != null; k = k.getSuperclass()) {
            for (final Field f : k.getDeclaredFields()) {
                if (!Component.class.isAssignableFrom(f.getType())) continue;
                try {
                    f.setAccessible(true);
                    final Object v = f.get(akar);
                    // hanya bila komponen ini berada di dalam pohon wadah ini
                    if (v instanceof Component && keturunan(wadah(akar), (Component) v) && !nama.containsKey((Component) v)) {
                        nama.put((Component) v, f.getName());
                    }
                } catch (final Exception e) {
                    // akses ditolak; lewati, nama hanya pelengkap
                }
            }
        }
        for (final Component anak : wadah(akar).getComponents()) {
            if (anak instanceof Container) petakanNama(anak, nama);
        }
    }

    private static Container wadah(final Object o) {
        // For a JFrame the children live in the content pane, so membership and recursion both use
        // it.
        return (o instanceof JFrame) ? ((JFrame) o).getContentPane() : (Container) o;
    }

    private static boolean keturunan(final Container wadah, final Component c) {
        for (Component p = c; p != null; p = p.getParent()) {
            if (p == wadah) return true;
        }
        return false;
    }

    /** Catat setiap komponen terlihat yang {@code x + width} melewati batas. */
    public static void kumpulkan(final Container wadah, final int ox, final int batas, final String jalur,
                                 final Map<Component, String> nama, final List<String> hasil) {
        for (final Component anak : wadah.getComponents()) {
            if (!anak.isVisible()) continue;
            final Rectangle b = anak.getBounds();
            // Offsets accumulate: a child at b.x=20 inside a panel at x=300 is reported at x=320.
            final int x = ox + b.x;
            final String label = jalur + "/" + label(anak, nama);
            // With batas 800, x=700 and width=150 give kanan=850, which is reported. A batas of 0
            // or less reports nothing.
            if (batas > 0 && x + b.width > batas) {
                hasil.add(String.format("%-70s x=%-5d w=%-5d kanan=%-5d min=%d",
                        label, x, b.width, x + b.width, anak.getMinimumSize().width));
            }
            // Recursion continues into containers that fit, because their children can still stick
            // out. Hidden components are skipped along with their whole subtree.
            if (anak instanceof Container) kumpulkan((Container) anak, x, batas, label, nama, hasil);
        }
    }

    private static String label(final Component c, final Map<Component, String> nama) {
        final String n = nama.get(c);
        // Falls back to the simple type name, which is empty for anonymous classes.
        return (n != null) ? n : c.getClass().getSimpleName();
    }
}
