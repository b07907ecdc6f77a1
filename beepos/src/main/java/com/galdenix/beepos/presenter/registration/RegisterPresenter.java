/*
 * Checks the Create Account form one field at a time and stops at the first problem. Each problem
 * shows a localized header and detail message and moves focus to the offending field. Only when
 * every check passes are the normalized values written into the shared RegistrationDraft. Then
 * either the view is told the session is still verified, or the session is reset and an OTP is
 * sent through OtpSender, whose completion callback calls onOtpSent.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.PhoneText;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.registration.RegistrationValidator;
import com.galdenix.beepos.registration.RegistrationValidator.PasswordRule;
import com.galdenix.beepos.view.registration.RegisterView;
import com.galdenix.beepos.view.registration.RegisterView.Field;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;

public class RegisterPresenter implements ResourceGetter {

    private final LocaleInstance l = LocaleInstance.getInstance();
    private final RegisterView view;
    private final OtpSender otpSender;

    public RegisterPresenter(RegisterView view) {
        this.view = view;
        // The callback given to OtpSender only moves focus to the email field.
        otpSender = new OtpSender(view, new Runnable() {
            @Override
            public void run() {
                view.focusField(Field.EMAIL);
            }
        });
    }

    /**
     * Validasi form Buat Akun; bila semua field terisi & valid, data disimpan
     * ke {@link RegistrationDraft} lalu OTP dikirim bila nomor/email tidak sama
     * dengan yang sudah diverifikasi (lihat
     * {@link com.galdenix.beepos.registration.RegistrationSession}); bila masih sama,
     * view langsung diberi tahu. Semua validasi dilakukan sebelum OTP dikirim.
     */
    public void register(String name, String phone, String email,
                         String password, String confirmation, boolean termsAccepted) {
        // The log is written before any validation, so rejected attempts are logged too. It
        // records the email, the phone digits and the terms state, never the password.
        RegistrationLog.action("Register: BUAT AKUN, email={}, nomor={}, S&K={}", email,
                PhoneText.digitsOf(phone), termsAccepted ? "dicentang" : "belum");
        // This all-empty check runs first, so an untouched form gets one overall message instead
        // of the name-empty message.
        if (isNothingFilled(name, phone, email, password, confirmation)) {
            reject("all.empty", Field.NAME);
            return;
        }
        if (!RegistrationValidator.isFilled(name)) {
            reject("name.empty", Field.NAME);
            return;
        }
        // The phone is judged by its digits only, so input made of spaces or punctuation counts as
        // empty. The prefix and length checks below receive the raw text.
        if (!RegistrationValidator.isFilled(PhoneText.digitsOf(phone))) {
            reject("phone.empty", Field.PHONE);
            return;
        }
        if (!RegistrationValidator.hasPhonePrefix(phone)) {
            reject("phone.prefix", Field.PHONE);
            return;
        }
        if (!RegistrationValidator.hasPhoneLength(phone)) {
            reject("phone.invalid", Field.PHONE);
            return;
        }
        if (!RegistrationValidator.isFilled(email)) {
            reject("email.empty", Field.EMAIL);
            return;
        }
        if (!RegistrationValidator.isValidEmail(email)) {
            reject("email.invalid", Field.EMAIL);
            return;
        }
        // The password is not trimmed here, so a password of only spaces passes this check and
        // goes on to the strength rules.
        if (password == null || password.isEmpty()) {
            reject("password.empty", Field.PASSWORD);
            return;
        }
        //cek syarat kekuatan kata sandi
        EnumSet<PasswordRule> missing = RegistrationValidator.missingPasswordRules(password);
        // A weak password does not go through reject(), because its detail text is formatted with
        // the list of every unmet rule.
        if (!missing.isEmpty()) {
            view.showMessage(getResourcesUI("msg.header.password.weak"),
                    String.format(getResourcesUI("msg.password.weak"), passwordNeeds(missing)));
            view.focusField(Field.PASSWORD);
            return;
        }
        if (confirmation == null || confirmation.isEmpty()) {
            reject("confirmation.empty", Field.CONFIRMATION);
            return;
        }
        if (!RegistrationValidator.isSame(password, confirmation)) {
            reject("confirmation.notsame", Field.CONFIRMATION);
            return;
        }
        // The terms are checked last, so this message only appears once every field is valid.
        if (!termsAccepted) {
            reject("terms", Field.TERMS);
            return;
        }

        // The draft is written only after all checks pass. Name and email are trimmed, the email
        // is lowercased and the phone is reduced to digits, while the password is stored as typed.
        RegistrationDraft draft = RegistrationDraft.getInstance();
        draft.setName(name.trim());
        draft.setPhone(PhoneText.digitsOf(phone));
        draft.setEmail(email.trim().toLowerCase());
        draft.setPassword(password);
        draft.setTermsAccepted(true);

        RegistrationSession session = RegistrationSession.getInstance();
        // The comparison uses the normalized phone and email, so differences in case or spacing
        // alone do not force a new OTP.
        if (session.isVerifiedFor(draft.getPhone(), draft.getEmail())) {
            RegistrationLog.flow("OTP dilewati: nomor dan email sama dengan yang sudah diverifikasi");
            view.onStillVerified();
        } else {
            RegistrationLog.flow("Perlu OTP baru: {}", session.unverifiedReason(
                    draft.getPhone(), draft.getEmail()));
            // The reset runs before the send, so the session is cleared whatever the send later
            // does.
            session.reset();
            otpSender.send(new Runnable() {
                @Override
                public void run() {
                    view.onOtpSent();
                }
            });
        }
    }

    /** True bila seluruh field masih kosong — pemicu pesan global, bukan pesan per-field. */
    private boolean isNothingFilled(String name, String phone, String email,
                                    String password, String confirmation) {
        // All five fields must be empty. The phone counts as empty when it has no digits.
        return !RegistrationValidator.isFilled(name)
                && !RegistrationValidator.isFilled(PhoneText.digitsOf(phone))
                && !RegistrationValidator.isFilled(email)
                && (password == null || password.isEmpty())
                && (confirmation == null || confirmation.isEmpty());
    }

    /** Tampilkan pesan (header + detail) untuk field bersangkutan, lalu fokus ke field itu. */
    private void reject(String key, Field field) {
        // Both keys share the suffix; for example, reject("phone.prefix", ...) reads
        // msg.header.phone.prefix and msg.phone.prefix.
        view.showMessage(getResourcesUI("msg.header." + key), getResourcesUI("msg." + key));
        view.focusField(field);
    }

    /** Rangkai kebutuhan syarat yang belum dipenuhi ("..., ..., dan ..."). */
    private String passwordNeeds(EnumSet<PasswordRule> missing) {
        List<String> parts = new ArrayList<>();
        for (PasswordRule rule : missing) {
            // Locale.ROOT keeps the lowercased key the same under any default locale, where a
            // locale-specific lowercasing could change the letters.
            parts.add(getResourcesUI("msg.password.rule." + rule.name().toLowerCase(Locale.ROOT)));
        }
        if (parts.size() == 1) {
            return parts.get(0);
        }
        // With rules A and B, last is B and parts is [A], so the joiner is a space and the result
        // is "A and B". With A, B and C the result is "A, B, and C", following EnumSet order.
        String last = parts.remove(parts.size() - 1);
        String joiner = (parts.size() == 1) ? " " : ", ";
        return join(parts) + joiner + getResourcesUI("msg.password.and") + " " + last;
    }

    /**
     * Returns an empty string for an empty list.
     */
    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(part);
        }
        return sb.toString();
    }

    public String getResourcesUI(String key) {
        return l.getMessageUI(RegisterPresenter.class, key);
    }

    public String getResourcesBL(String key) {
        return l.getMessageBL(RegisterPresenter.class, key);
    }

    public String getResourcesLib(String key) {
        return l.getMessageLib(RegisterPresenter.class, key);
    }
}
