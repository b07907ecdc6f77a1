/*
 * Static helpers for dataset columns, Swing ancestry, file and image size, and Indonesian number
 * words. terbilang rounds the amount and hands its magnitude to the recursive words, which splits
 * it by place value.
 */
package com.galdenix.lib;

import com.borland.dx.dataset.DataSet;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/**
 * Static UI and formatting helpers.
 */
public final class BUtil {

    /**
     * Index is the number itself for 0 to 11; 10 and 11 have words of their own, and index 0 is
     * empty so a zero remainder adds nothing.
     */
    private static final String[] DIGITS = {"", "satu", "dua", "tiga", "empat", "lima", "enam", "tujuh",
        "delapan", "sembilan", "sepuluh", "sebelas"};

    private BUtil() {
    }

    /**
     * Makes every column of the dataset editable or read-only.
     */
    public static void setEnabledAllColumnDataSet(DataSet ds, boolean enabled) {
        for (int i = 0; i < ds.getColumnCount(); i++) {
            ds.getColumn(i).setEditable(enabled);
        }
    }

    /**
     * The internal frame or window that contains the component, or null.
     */
    public static Component getComponentFrame(Component c) {
        // The nearest internal frame wins over the top-level window, so a component inside a
        // desktop pane gets its frame rather than the main window.
        Component frame = SwingUtilities.getAncestorOfClass(JInternalFrame.class, c);
        return frame != null ? frame : SwingUtilities.getAncestorOfClass(Window.class, c);
    }

    /**
     * Size of the file in bytes (0 when it does not exist).
     */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * Pixel width and height of the image file (-1 each when it cannot be read).
     */
    public static Dimension getImageProperties(String path) {
        ImageIcon icon = new ImageIcon(path);
        return new Dimension(icon.getIconWidth(), icon.getIconHeight());
    }

    /**
     * Indonesian words for the amount rounded to a whole number, e.g. 1250 gives
     * "seribu dua ratus lima puluh"; negative amounts start with "minus".
     */
    public static String terbilang(BigDecimal amount) {
        if (amount == null) {
            return "";
        }
        // HALF_UP rounds 1250.5 to 1251 and -0.5 to -1.
        long n = amount.setScale(0, RoundingMode.HALF_UP).longValue();
        if (n == 0) {
            return "nol";
        }
        // Zero remainders leave double and trailing spaces, for example 100005 builds seratus
        // ribu lima; trim and the regex fold them to single spaces.
        return (n < 0 ? "minus " + words(-n) : words(n)).trim().replaceAll(" +", " ");
    }

    private static String words(long n) {
        if (n < 12) {
            return DIGITS[(int) n];
        } else if (n < 20) {
            // 12 to 19, for example 15 gives lima belas.
            return words(n - 10) + " belas";
        } else if (n < 100) {
            return words(n / 10) + " puluh " + words(n % 10);
        } else if (n < 200) {
            // 100 to 199 and 1000 to 1999 use the forms seratus and seribu instead of satu ratus
            // or satu ribu; from juta up the count is spelled out, so 1000000 gives satu juta.
            return "seratus " + words(n - 100);
        } else if (n < 1000) {
            return words(n / 100) + " ratus " + words(n % 100);
        } else if (n < 2000) {
            return "seribu " + words(n - 1000);
        } else if (n < 1_000_000L) {
            return words(n / 1000) + " ribu " + words(n % 1000);
        } else if (n < 1_000_000_000L) {
            return words(n / 1_000_000L) + " juta " + words(n % 1_000_000L);
        } else if (n < 1_000_000_000_000L) {
            return words(n / 1_000_000_000L) + " milyar " + words(n % 1_000_000_000L);
        }
        // Above 999,999,999,999 the count of triliun is itself spelled by recursion, for example
        // 2000000000005 gives dua triliun lima.
        return words(n / 1_000_000_000_000L) + " triliun " + words(n % 1_000_000_000_000L);
    }
}
