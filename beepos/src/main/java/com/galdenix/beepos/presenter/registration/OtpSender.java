/*
 * Sends an OTP request for a phone number and the draft's email, obtaining a new captcha token
 * before each request. A captcha failure shows an error and ends the attempt without contacting
 * the server. The request goes through RegistrationCalls. On success the caller's onSent runs; on
 * a rejection saying the email is already used, a dedicated message is shown and the onEmailTaken
 * callback given at construction runs; any other server text is shown as is. The draft is only
 * read here, and callers decide what to update after success.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.captcha.CaptchaException;
import com.galdenix.beepos.registration.captcha.CaptchaFactory;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.cloud.syncengine.client.api.RegistrationConstants;
import com.galdenix.cloud.syncengine.client.api.iface.RegistrationService;
import com.galdenix.cloud.syncengine.client.model.registration.SendOtpPost;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pengirim OTP. OTP dikirim untuk email di draft registrasi, dengan token
 * captcha baru setiap kali kirim.
 */
public class OtpSender implements ResourceGetter, RegistrationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(OtpSender.class);

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final LoadingView view;
    private final Runnable onEmailTaken;

    /**
     * @param view layar yang menampung loading dan pesan hasil
     * @param onEmailTaken tindakan tambahan kalau server menolak karena email
     *        sudah dipakai
     */
    public OtpSender(LoadingView view, Runnable onEmailTaken) {
        this.view = view;
        this.onEmailTaken = onEmailTaken;
    }

    /**
     * Kirim OTP ke nomor yang tersimpan di draft. Kalau berhasil,
     * {@code onSent} dijalankan.
     */
    public void send(Runnable onSent) {
        // The number is read from the draft at call time, so a resend targets whatever phone the
        // draft holds at that moment.
        send(RegistrationDraft.getInstance().getPhone(), onSent);
    }

    /**
     * Kirim OTP ke nomor yang diberikan. Kalau berhasil, {@code onSent}
     * dijalankan.
     */
    public void send(final String phone, final Runnable onSent) {
        RegistrationLog.flow("Kirim OTP ke {} untuk {}", phone,
                RegistrationDraft.getInstance().getEmail());
        String captcha;
        try {
            // The token is obtained synchronously before the request is built, so each send,
            // including a resend, uses its own token.
            captcha = CaptchaFactory.getProvider().obtainToken();
        } catch (CaptchaException e) {
            view.showAutoErrorMessage(
                    getResourcesUI("msg.header.ex.sendotp"),
                    getResourcesUI("msg.ex.captcha"),
                    e, LOGGER);
            // onSent is not run on this path, so the caller's success actions are skipped.
            return;
        }

        final RegistrationDraft draft = RegistrationDraft.getInstance();

        SendOtpPost post = new SendOtpPost();
        // The phone may differ from the draft's, while the email always comes from the draft.
        post.setPhone(phone);
        post.setEmail(draft.getEmail());
        post.setCaptcha(captcha);
        post.setTypeCaptcha("desktop");

        RegistrationService service = RegistrationApi.provisioning(RegistrationService.class);
        RegistrationCalls.enqueue(service.sendOtp(post), view,
                getResourcesUI("msg.header.ex.sendotp"), LOGGER,
                new RegistrationCalls.OnSuccess() {
            @Override
            public void accept(JSONObject data) {
                RegistrationLog.flow("OTP terkirim ke {}", phone);
                onSent.run();
            }
        }, new RegistrationCalls.OnRejected() {
            @Override
            public void accept(String serverMessage) {
                // The email-taken case replaces the generic error: its message names the draft
                // email, then the extra action runs and nothing else is shown.
                if (isEmailTaken(serverMessage)) {
                    view.showMessage(
                            getResourcesUI("msg.header.ex.emailtaken"),
                            String.format(getResourcesUI("msg.ex.emailtaken"), draft.getEmail()));
                    onEmailTaken.run();
                    return;
                }
                // Pesan server lainnya ditampilkan apa adanya.
                view.showAutoErrorMessage(
                        getResourcesUI("msg.header.ex.sendotp"),
                        serverMessage,
                        LOGGER);
            }
        });
    }

    /** Apakah pesan server menyatakan email sudah digunakan. */
    private static boolean isEmailTaken(String serverMessage) {
        if (serverMessage == null) {
            return false;
        }
        String text = serverMessage.toLowerCase();
        // Both phrases must appear, ignoring case; for example "Email sudah digunakan" matches,
        // but "Nomor sudah digunakan" does not.
        return text.contains("email") && text.contains("sudah digunakan");
    }

    @Override
    public String getResourcesUI(String key) {
        return l.getMessageUI(OtpSender.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(OtpSender.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(OtpSender.class, key);
    }
}
