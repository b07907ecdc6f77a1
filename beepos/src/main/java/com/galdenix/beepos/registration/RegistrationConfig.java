package com.galdenix.beepos.registration;

import com.galdenix.bee.conf.SystemProperties;

/**
 * Pengaturan pendaftaran yang dibaca dari properti sistem lewat {@link SystemProperties}.
 */
public final class RegistrationConfig {

    /** Properti sistem: apakah produk wajib diisi. */
    public static final String KEY_PRODUCT_REQUIRED = "registration.product.required";

    /** Properti sistem: site key reCAPTCHA. */
    public static final String KEY_CAPTCHA_SITEKEY = "registration.captcha.sitekey";

    /** Properti sistem: versi reCAPTCHA; {@value #VERSION_3} = v3, kosong/lain = v2. */
    public static final String KEY_CAPTCHA_VERSION = "registration.captcha.version";

    /** Properti sistem: host halaman captcha. */
    public static final String KEY_CAPTCHA_HOST = "registration.captcha.host";

    private static final String VERSION_3 = "v3";

    private RegistrationConfig() {}

    /**
     * Wajib produk? Nilai kosong atau belum diisi dianggap true.
     */
    public static boolean isProductRequired() {
        // Once a value is set, only "true" in any case keeps the requirement; "yes" or "1" turn it
        // off.
        String value = SystemProperties.getDefault().getSystemProperty(KEY_PRODUCT_REQUIRED);

        if (value == null || value.trim().isEmpty()) {
            return true;
        }
        // selain "true" berarti false
        return Boolean.parseBoolean(value.trim());
    }

    /** Site key reCAPTCHA; kosong = belum diatur. */
    public static String getCaptchaSiteKey() {
        return override(KEY_CAPTCHA_SITEKEY, "");
    }

    /** True bila versi "v3"; selain itu (termasuk kosong) dianggap v2. */
    public static boolean isCaptchaV3() {
        // The match ignores case, so "V3" also selects v3. The "v2" fallback only matters as not
        // being "v3".
        return "v3".equalsIgnoreCase(override(KEY_CAPTCHA_VERSION, "v2"));
    }

    /** Host halaman captcha; default loopback. */
    public static String getCaptchaHost() {
        return override(KEY_CAPTCHA_HOST, "127.0.0.1");
    }

    /**
     * Nilai properti yang sudah di-trim, atau {@code fallback} bila kosong atau tidak ada.
     */
    private static String override(String key, String fallback) {
        String value = SystemProperties.getDefault().getSystemProperty(key);
        // Values are trimmed, so " v3 " acts as "v3", and a value of only spaces acts as unset.
        return value == null || value.trim().isEmpty() ? fallback : value.trim();
    }
}
