package com.galdenix.beepos.view.component;

import com.intellij.ui.JBCardLayout;

import java.awt.Container;
import java.awt.Dimension;

/**
 * Pengganti drop-in {@link JBCardLayout} yang memakai minimum kartu yang sedang tampil.
 *
 * <p>{@link JBCardLayout} bawaan menghitung {@code minimumLayoutSize} lintas kartu. Kelas ini
 * mengembalikan minimum kartu yang tampil (lihat {@link PosCardSize}), dan kembali ke perilaku
 * bawaan bila tidak ada kartu yang tampil.
 *
 * <p><b>Pemakaian:</b> {@code setLayout(new PosCardLayout())}.
 *
 * @see PosCardSize
 */
public class PosCardLayout extends JBCardLayout {

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // Null means no card is visible. In that case this falls back to JBCardLayout's minimum
        // across all cards.
        Dimension min = PosCardSize.minimumKartuTampil(parent);
        return min != null ? min : super.minimumLayoutSize(parent);
    }
}
