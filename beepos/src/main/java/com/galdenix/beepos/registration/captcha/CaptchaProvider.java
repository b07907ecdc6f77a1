package com.galdenix.beepos.registration.captcha;

/**
 * Strategi memperoleh token captcha sebelum pendaftaran akun.
 */
public interface CaptchaProvider {

    /**
     * Menjalankan proses verifikasi captcha lalu mengembalikan token mentahnya.
     *
     * @return token captcha mentah
     * @throws CaptchaException kalau token tidak didapat
     */
    String obtainToken() throws CaptchaException;
}
