/*
 * Parallel lists of insurance product names and logo file names, seven entries each, so one index
 * picks a product and its logo. Both are shared, mutable ArrayLists filled once through
 * initializer blocks.
 */
package com.galdenix.beepos.util;

import java.util.ArrayList;
import java.util.List;

public interface AsuransiConstants {

    List<String> listJenisAsuransi = new ArrayList<String>() {
        {
            add("BPJS Kesehatan");
            add("Jiwasraya");
            add("Prudential Premi Lanjutan");
            add("Bintang Paket 1");
            add("Bintang Paket 2");
            add("Toko Marine(Semua Tagihan)");
            add("Toko Marine (Satu Tagihan)");
        }
    };
    List<String> listIconAsuransi = new ArrayList<String>() {
        {
            add("logo_bpjs_kesehatan.png");
            add("logo-jiwasraya.png");
            add("logo-prudential.png");
            add("logo-asuransi-bintang.png");
            add("logo-asuransi-bintang.png");
            add("");
            add("");
        }
    };

}
