package com.galdenix.beepos.view.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

/**
 * Bantuan ukuran untuk layout kartu: minimum wadah dihitung dari kartu yang kini tampil,
 * bukan dari seluruh kartu.
 */
public final class PosCardSize {

    private PosCardSize() {
    }

    /**
     * Kembalikan minimum kartu pertama yang tampil di dalam {@code wadah} ditambah inset
     * wadah, atau {@code null} bila tidak satu pun kartu yang tampil.
     */
    public static Dimension minimumKartuTampil(Container wadah) {
        Component tampil = null;
        // The first visible child in component order counts, even if more than one is visible.
        for (Component anak : wadah.getComponents()) {
            if (anak.isVisible()) {
                tampil = anak;
                break;
            }
        }
        if (tampil == null) {
            return null;
        }
        Insets in = wadah.getInsets();
        Dimension min = tampil.getMinimumSize();
        // For example, a card minimum of 300x200 with 5 px insets on every side gives 310x210.
        return new Dimension(min.width + in.left + in.right, min.height + in.top + in.bottom);
    }
}
