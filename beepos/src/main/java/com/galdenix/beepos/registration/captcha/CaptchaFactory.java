package com.galdenix.beepos.registration.captcha;

import com.galdenix.beepos.registration.RegistrationConfig;
import com.galdenix.beepos.registration.simulation.RegistrationSimulation;

/**
 * Memilih {@link CaptchaProvider}:
 * <ul>
 *   <li>Simulasi aktif atau siteKey kosong: {@link SkipCaptchaProvider}.
 *   <li>Selain itu token diambil dengan membuka halaman captcha di browser
 *       sistem lewat {@link BrowserLoopbackCaptchaProvider}.
 * </ul>
 */
public final class CaptchaFactory {

    /** Satu-satunya instance captcha dilewati, untuk dipakai ulang. */
    private static final CaptchaProvider SKIP = new SkipCaptchaProvider();

    private CaptchaFactory() {
    }

    /**
     * @return {@link SkipCaptchaProvider} bila simulasi aktif atau siteKey kosong;
     *         selain itu {@link BrowserLoopbackCaptchaProvider}.
     */
    public static CaptchaProvider getProvider() {
        // Simulasi tidak pernah membuka browser — captcha-nya otomatis dilewati.
        if (RegistrationSimulation.isEnabled()) {
            return SKIP;
        }

        String siteKey = RegistrationConfig.getCaptchaSiteKey();
        // An empty site key means captcha is skipped and no browser is opened.
        if (siteKey.isEmpty()) {
            return SKIP;
        }

        // Built on each call, so the current config values are used every time.
        return new BrowserLoopbackCaptchaProvider(
                siteKey, RegistrationConfig.isCaptchaV3(), RegistrationConfig.getCaptchaHost());
    }
}
