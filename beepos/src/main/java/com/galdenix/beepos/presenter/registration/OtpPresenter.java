/*
 * Drives the OTP screen. It checks the code format locally and posts the code with the draft's
 * phone and email. On success it stores the returned token and marks the session verified before
 * telling the view. Resending and changing the number both go through one OtpSender built in the
 * constructor, whose email-taken callback is forwarded to the view. Server calls run through
 * RegistrationCalls, which invokes either the success or the rejection callback; the rejection
 * path chooses between a spam-block message and a wrong-code message.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.PhoneText;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.registration.RegistrationValidator;
import com.galdenix.beepos.view.registration.OtpView;
import com.galdenix.cloud.syncengine.client.api.iface.RegistrationService;
import com.galdenix.cloud.syncengine.client.model.registration.ConfirmOtpPost;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logika layar OTP: verifikasi kode, kirim ulang, serta ubah nomor HP.
 * Pengiriman OTP ditangani {@link OtpSender}.
 */
public class OtpPresenter implements ResourceGetter {

    private static final Logger LOGGER = LoggerFactory.getLogger(OtpPresenter.class);

    private final LocaleInstance l = LocaleInstance.getInstance();
    private final OtpView view;
    private final OtpSender otpSender;

    public OtpPresenter(final OtpView view) {
        this.view = view;
        // The sender reports an email already in use through this callback, which here only
        // forwards to the view; results of resend and change of number arrive through separate
        // callbacks.
        this.otpSender = new OtpSender(view, new Runnable() {
            @Override
            public void run() {
                view.onEmailTaken();
            }
        });
    }

    /**
     * Verifikasi kode OTP. Kalau benar, token sesi dari server disimpan di
     * {@link RegistrationSession}.
     */
    public void confirm(final String code) {
        // Only the code length is logged, 0 for null, never the digits themselves.
        RegistrationLog.action("OTP: VERIFIKASI ({} angka)", code == null ? 0 : code.length());
        // An invalid format stops here with a message, and no request is made.
        if (!RegistrationValidator.isValidOtp(code)) {
            view.showMessage(
                    getResourcesUI("msg.header.ex.otp"),
                    getResourcesUI("msg.ex.otpformat"));
            return;
        }

        // The draft is captured now and read again inside the callbacks, so the phone and email
        // marked verified or shown are the draft's values when the reply arrives.
        final RegistrationDraft draft = RegistrationDraft.getInstance();

        ConfirmOtpPost post = new ConfirmOtpPost();
        post.setPhone(draft.getPhone());
        post.setEmail(draft.getEmail());
        post.setOtp(code);

        RegistrationService service = RegistrationApi.provisioning(RegistrationService.class);
        RegistrationCalls.enqueue(service.confirmOtp(post), view,
                getResourcesUI("msg.header.ex.otp"), LOGGER,
                new RegistrationCalls.OnSuccess() {
            @Override
            public void accept(JSONObject data) {
                RegistrationSession session = RegistrationSession.getInstance();
                // optString yields an empty string when the reply has no token; the log line below
                // reports that case instead of failing.
                session.setToken(data.optString("token"));
                session.markVerified(draft.getPhone(), draft.getEmail());
                RegistrationLog.flow("OTP benar, token {}",
                        session.hasToken() ? "diterima" : "KOSONG di balasan confirmotp");
                view.onOtpConfirmed();
            }
        }, new RegistrationCalls.OnRejected() {
            @Override
            public void accept(String serverMessage) {
                // The view is told first, then the message is chosen from the server text.
                view.onOtpRejected();
                showRejected(serverMessage, draft);
            }
        });
    }

    /**
     * Pesan penolakan OTP mengikuti penyebabnya: blokir spam dari server
     * mendapat pesannya sendiri, selain itu dianggap kode salah.
     */
    private void showRejected(String serverMessage, RegistrationDraft draft) {
        if (isSpamBlock(serverMessage)) {
            view.showAutoErrorMessage(
                    getResourcesUI("msg.header.ex.otpspam"),
                    getResourcesUI("msg.ex.otpspam"),
                    LOGGER);
            return;
        }
        view.showAutoErrorMessage(
                getResourcesUI("msg.header.ex.otpwrong"),
                String.format(getResourcesUI("msg.ex.otpwrong"),
                        PhoneText.format(draft.getPhone())),
                LOGGER);
    }

    /** Apakah pesan server menyebut "terdeteksi spam". */
    private static boolean isSpamBlock(String serverMessage) {
        // Case is ignored, so "Nomor terdeteksi SPAM" counts as a spam block, while a null message
        // falls through to the wrong-code text.
        return serverMessage != null
                && serverMessage.toLowerCase().contains("terdeteksi spam");
    }

    /** Kirim ulang kode ke nomor yang sama, dengan captcha baru. */
    public void resend() {
        RegistrationLog.action("OTP: KIRIM ULANG");
        otpSender.send(new Runnable() {
            @Override
            public void run() {
                view.onOtpResent();
            }
        });
    }

    /**
     * Kirim OTP ke nomor HP lain; nomor di draft baru diganti setelah
     * pengiriman berhasil.
     */
    public void changePhone(final String newPhone) {
        RegistrationLog.action("OTP: UBAH NOMOR ke {}", newPhone);
        // The draft keeps the old number until this success callback runs, so a failed send leaves
        // later confirms and resends using the previous phone.
        otpSender.send(newPhone, new Runnable() {
            @Override
            public void run() {
                RegistrationDraft.getInstance().setPhone(newPhone);
                view.onOtpResent();
            }
        });
    }

    @Override
    public String getResourcesUI(String key) {
        // Message lookups use this class as the key, as do the other two getters.
        return l.getMessageUI(OtpPresenter.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(OtpPresenter.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(OtpPresenter.class, key);
    }
}
