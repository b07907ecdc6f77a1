package com.galdenix.bee.bl.constants;

/**<p>Compile-time feature flag supaya default rilis tak menampilkan ulang fitur yang
 * sengaja dinonaktifkan. Hanya konstanta yang berdiri sendiri di sini (tanpa
 * dependensi panel/DB).</p>
 *
 */
public final class FeatureFlag {

    private FeatureFlag() {}

    /**<p>Fitur retur penjualan.
     * Disembunyikan dari rilis; set ke {@code true} untuk mengaktifkan kembali bila diperlukan.</p>
     */
    public static final boolean RETUR_PENJUALAN = false;

    /**<p>Fitur registrasi BeePOS.</p>
     */
    public static final boolean REGISTRASI_BEEPOS = true;
}
