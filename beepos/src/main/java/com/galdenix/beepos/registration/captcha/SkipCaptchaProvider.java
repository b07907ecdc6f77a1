package com.galdenix.beepos.registration.captcha;

/**
 * Penyedia captcha yang melewati verifikasi sepenuhnya dan selalu mengembalikan
 * token konstan.
 */
public class SkipCaptchaProvider implements CaptchaProvider {

    @Override
    public String obtainToken() throws CaptchaException {
        // Never throws and always returns the same non-empty constant.
        return "nocaptcha";
    }
}
