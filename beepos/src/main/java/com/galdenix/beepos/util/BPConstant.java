/*
 * Display labels for the member code, telephone and name fields.
 */
package com.galdenix.beepos.util;

public interface BPConstant {

    public static final String KODE = "Kode Member";
    public static final String TELEPON = "No. Telephone";
    public static final String NAMA = "Nama Member";
}
