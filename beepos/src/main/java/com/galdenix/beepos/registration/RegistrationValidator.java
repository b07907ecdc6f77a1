package com.galdenix.beepos.registration;

import java.util.EnumSet;
import java.util.regex.Pattern;

/**
 * Aturan input layar pendaftaran, dikumpulkan di satu tempat supaya aturan yang
 * sama (mis. panjang PIN, format nomor HP) tidak diduplikasi di tiap field.
 */
public final class RegistrationValidator {

    /** Panjang kode OTP. */
    public static final int OTP_LENGTH = 4;

    /** Panjang PIN. */
    public static final int PIN_LENGTH = 6;

    /** Jeda sebelum OTP boleh dikirim ulang (detik). */
    public static final int OTP_RESEND_SECONDS = 60;

    /**
     * The domain needs at least one dot, so "a@localhost" is rejected. \w also allows underscore.
     */
    private static final Pattern EMAIL =
            Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    private static final Pattern DIGITS_ONLY =
            Pattern.compile("^[0-9]+$");

    private static final int PASSWORD_MIN = 8;

    /* Batas panjang nomor HP setelah tanda baca dilepas. */
    public static final int PHONE_MIN = 9;
    public static final int PHONE_MAX = 15;

    private RegistrationValidator() {
    }

    public static boolean isFilled(String value) {
        return value != null && !value.trim().isEmpty();
    }

    /** Format email dasar (ada "@" dan domain), bukan RFC lengkap —
     * cukup untuk menolak pengetikan asal di kolom ini. */
    public static boolean isValidEmail(String email) {
        return isFilled(email) && EMAIL.matcher(email.trim()).matches();
    }

    /** Nomor Indonesia: diawali 08 (nasional) atau 62 (kode negara) dengan
     * panjang yang wajar. Karakter bukan angka dilepas dulu lewat
     * {@link PhoneText#digitsOf(String)}. */
    public static boolean isValidPhone(String phone) {
        // Both parts are also public, so a caller can report which rule failed. Each part strips
        // the input separately.
        return hasPhonePrefix(phone) && hasPhoneLength(phone);
    }

    /** Diawali 08 (nasional) atau 62 (kode negara). */
    public static boolean hasPhonePrefix(String phone) {
        String digits = PhoneText.digitsOf(phone);
        return digits.startsWith("08") || digits.startsWith("62");
    }

    /** Panjang setelah tanda baca dilepas, antara {@link #PHONE_MIN} dan
     * {@link #PHONE_MAX} — cukup untuk menolak nomor yang jelas-jelas kurang. */
    public static boolean hasPhoneLength(String phone) {
        int digits = PhoneText.digitsOf(phone).length();
        return digits >= PHONE_MIN && digits <= PHONE_MAX;
    }

    /** Tiap aturan password yang bisa belum dipenuhi. */
    public enum PasswordRule {
        LENGTH, UPPER, LOWER, DIGIT
    }

    public static boolean isValidPassword(String password) {
        return missingPasswordRules(password).isEmpty();
    }

    /** Aturan yang belum dipenuhi password; semua aturan kalau password null. */
    public static EnumSet<PasswordRule> missingPasswordRules(String password) {
        // Starts with every rule missing and removes each one as it is met. For example,
        // "Abcdefg1" leaves an empty set.
        EnumSet<PasswordRule> missing = EnumSet.allOf(PasswordRule.class);
        if (password == null) {
            return missing;
        }

        if (password.length() >= PASSWORD_MIN) {
            missing.remove(PasswordRule.LENGTH);
        }
        for (char c : password.toCharArray()) {
            // Character.isUpperCase, isLowerCase and isDigit are Unicode-aware, so non-ASCII
            // letters and digits also satisfy the rules.
            if (Character.isUpperCase(c)) {
                missing.remove(PasswordRule.UPPER);
            } else if (Character.isLowerCase(c)) {
                missing.remove(PasswordRule.LOWER);
            } else if (Character.isDigit(c)) {
                missing.remove(PasswordRule.DIGIT);
            }
            // Karakter lain (simbol) tidak memengaruhi aturan mana pun.
        }
        return missing;
    }

    /** Pengulangan harus sama persis dengan {@code value}, bukan sekadar terisi —
     * kesalahan ketik di field kedua tidak boleh lolos. */
    public static boolean isSame(String value, String confirmation) {
        // A null value never matches, even when the confirmation is also null.
        return value != null && value.equals(confirmation);
    }

    public static boolean isValidOtp(String otp) {
        // There is no trimming, so " 1234" fails. DIGITS_ONLY accepts only ASCII 0-9, unlike
        // Character.isDigit.
        return otp != null && otp.length() == OTP_LENGTH
                && DIGITS_ONLY.matcher(otp).matches();
    }

    public static boolean isValidPin(String pin) {
        return pin != null && pin.length() == PIN_LENGTH
                && DIGITS_ONLY.matcher(pin).matches();
    }
}
