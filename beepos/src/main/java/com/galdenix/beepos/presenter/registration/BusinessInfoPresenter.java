/*
 * Runs the business-information registration step: it copies form input into the shared
 * RegistrationDraft, loads the business-type and regency lists asynchronously, and performs
 * sign-up. signUp checks the fields in a fixed order and stops at the first problem. It then
 * checks that the verification token is fresh, re-sending the OTP if it is not, obtains a captcha
 * token, and builds the SignUpPost from the draft rather than from its arguments. Server calls go
 * through RegistrationCalls with the session bearer, and success callbacks turn JSON into
 * NamedOption lists or store the returned database identity in RegistrationSession.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.NamedOption;
import com.galdenix.beepos.registration.PhoneText;
import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.registration.RegistrationValidator;
import com.galdenix.beepos.registration.captcha.CaptchaException;
import com.galdenix.beepos.registration.captcha.CaptchaFactory;
import com.galdenix.beepos.view.registration.BusinessInfoView;
import com.galdenix.cloud.syncengine.client.api.RegistrationConstants;
import com.galdenix.cloud.syncengine.client.api.iface.RegistrationService;
import com.galdenix.cloud.syncengine.client.model.registration.SignUpPost;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Menyimpan lalu mendaftarkan data usaha pada langkah informasi bisnis.
 */
public class BusinessInfoPresenter implements ResourceGetter, RegistrationConstants {

    private static final Logger LOGGER = LoggerFactory.getLogger(BusinessInfoPresenter.class);

    private final LocaleInstance l = LocaleInstance.getInstance();

    private final BusinessInfoView view;

    /**
     * Created once per presenter; the Runnable given here calls view.onEmailTaken, while signUp
     * passes its own callback to send.
     */
    private final OtpSender otpSender;

    public BusinessInfoPresenter(BusinessInfoView view) {
        this.view = view;
        this.otpSender = new OtpSender(view, new Runnable() {
            @Override
            public void run() {
                view.onEmailTaken();
            }
        });
    }

    /**
     * Menyimpan apa pun yang sudah diisi ke draft pendaftaran.
     */
    public void keepDraft(String companyName, NamedOption business, String businessOther,
            NamedOption regency, String address) {
        // Every draft field is overwritten, with null when an option is unselected, so a later
        // call clears earlier choices; text values are stored trimmed.
        RegistrationDraft draft = RegistrationDraft.getInstance();
        draft.setCompanyName(trim(companyName));
        draft.setBusinessId(business == null ? null : business.getValue());
        // For the option whose value is "999", the stored name comes from the free-text field:
        // businessOther " Bakery " stores "Bakery". Any other option stores its own label.
        draft.setBusinessName(business == null ? null
                : isOther(business) ? trim(businessOther) : business.getLabel());
        draft.setRegencyCode(regency == null ? null : regency.getValue());
        draft.setRegencyName(regency == null ? null : regency.getLabel());
        draft.setAddress(trim(address));
    }

    private static String trim(String text) {
        return text == null ? null : text.trim();
    }

    /**
     * Mengambil daftar bidang usaha dari server.
     */
    public void loadBusinessTypes() {
        // The list arrives in the OnSuccess callback; the key pair tells toOptions which JSON
        // fields become each option's value and label.
        RegistrationCalls.enqueue(service().businessTypes(bearer()), view,
                getResourcesUI("msg.header.ex.business"), LOGGER,
                new RegistrationCalls.OnSuccess() {
                    @Override
                    public void accept(JSONObject json) {
                        view.onBusinessTypesLoaded(toOptions(json, "id", "name"));
                    }
                });
    }

    /**
     * Mengambil daftar kota/kabupaten dari server.
     */
    public void loadRegencies() {
        RegistrationCalls.enqueue(service().regencies(bearer()), view,
                getResourcesUI("msg.header.ex.regency"), LOGGER,
                new RegistrationCalls.OnSuccess() {
                    @Override
                    public void accept(JSONObject json) {
                        view.onRegenciesLoaded(toOptions(json, "code", "name"));
                    }
                });
    }

    /**
     * Mendaftarkan akun. Urutannya: validasi lokal, cek token verifikasi,
     * captcha, lalu signup. Kalau semua kosong, tampilkan pesan umum; kalau
     * tidak, pesan spesifik untuk isian pertama yang salah.
     */
    public void signUp(String companyName, NamedOption business, String businessOther,
            NamedOption regency, String address) {
        RegistrationLog.action("Informasi Bisnis: LANJUTKAN, perusahaan={}, bidang={}, kota={}",
                companyName, business == null ? null : business.getLabel(), regency == null ? null : regency.getLabel());
        // Checked first so that a fully blank form gets the all.empty message instead of
        // company.empty; both focus the company field.
        if (isNothingFilled(companyName, business, regency, address)) {
            reject("all.empty", BusinessInfoView.Field.COMPANY);
            return;
        }
        if (!RegistrationValidator.isFilled(companyName)) {
            reject("company.empty", BusinessInfoView.Field.COMPANY);
            return;
        }
        if (business == null) {
            reject("business.empty", BusinessInfoView.Field.BUSINESS);
            return;
        }
        // The free-text business field is required only when the selected option's value is "999".
        if (isOther(business) && !RegistrationValidator.isFilled(businessOther)) {
            reject("businessother.empty", BusinessInfoView.Field.BUSINESS_OTHER);
            return;
        }
        if (regency == null) {
            reject("regency.empty", BusinessInfoView.Field.REGENCY);
            return;
        }
        if (!RegistrationValidator.isFilled(address)) {
            reject("address.empty", BusinessInfoView.Field.ADDRESS);
            return;
        }

        // The draft is written only after every check passes, and the post below reads from the
        // draft, so the trimmed values are what get sent.
        keepDraft(companyName, business, businessOther, regency, address);
        RegistrationDraft draft = RegistrationDraft.getInstance();

        // Kalau token verifikasi sudah tidak segar, kirim ulang kode OTP dan
        // jangan signup dengan token basi.
        if (!RegistrationSession.getInstance().isTokenFresh()) {
            RegistrationLog.flow("Verifikasi OTP lewat 55 menit, kirim kode baru sebelum signup");
            view.showMessage(getResourcesUI("msg.header.ex.expired"),
                    String.format(getResourcesUI("msg.ex.expired"), PhoneText.format(draft.getPhone())));
            // Sign-up stops here; the callback handed to send calls view.onVerificationExpired, so
            // the user goes through verification again before retrying.
            otpSender.send(new Runnable() {
                @Override
                public void run() {
                    view.onVerificationExpired();
                }
            });
            return;
        }

        String captcha;
        try {
            // A captcha failure shows an error and returns before any sign-up request is made.
            captcha = CaptchaFactory.getProvider().obtainToken();
        } catch (CaptchaException ex) {
            view.showAutoErrorMessage(getResourcesUI("msg.header.ex.signup"),
                    getResourcesUI("msg.ex.captcha"), ex, LOGGER);
            return;
        }

        // Email, name, phone and password come from earlier steps through the draft; only this
        // step's fields were refreshed by keepDraft above.
        SignUpPost post = new SignUpPost();
        post.setEmail(draft.getEmail());
        post.setName(draft.getName());
        post.setPhone(draft.getPhone());
        post.setPassword(draft.getPassword());
        post.setAddress(draft.getAddress());
        post.setRegencyCode(draft.getRegencyCode());
        post.setBusinessId(draft.getBusinessId());
        post.setBusinessName(draft.getBusinessName());
        post.setCompanyName(draft.getCompanyName());
        post.setCaptcha(captcha);

        RegistrationCalls.enqueue(service().signUp(bearer(), post.toParts()), view,
                getResourcesUI("msg.header.ex.signup"), LOGGER,
                new RegistrationCalls.OnSuccess() {
                    @Override
                    public void accept(JSONObject json) {
                        // A successful response without a usable database identity is still
                        // reported as a failure, and onSignedUp is not called.
                        if (!storeDatabase(json)) {
                            view.showMessage(getResourcesUI("msg.header.ex.signup"),
                                    getResourcesUI("msg.ex.nodb"));
                            return;
                        }
                        RegistrationLog.flow("Signup berhasil, database {}",
                                RegistrationSession.getInstance().getDbName());
                        view.onSignedUp();
                    }
                });
    }

    /** Membedakan "semua kosong" (pesan umum) dari "ada yang salah saja". */
    private boolean isNothingFilled(String companyName, NamedOption business,
            NamedOption regency, String address) {
        // True only when all four inputs are blank or unselected; businessOther plays no part.
        return !RegistrationValidator.isFilled(companyName)
                && business == null
                && regency == null
                && !RegistrationValidator.isFilled(address);
    }

    private boolean isOther(NamedOption business) {
        return "999".equals(business.getValue());
    }

    /**
     * Mengambil identitas database dari respons ("data", atau elemen pertama
     * "db") lalu menyimpannya ke sesi.
     *
     * @return {@code true} kalau nama database yang tersimpan tidak kosong.
     */
    private boolean storeDatabase(JSONObject json) {
        // Prefers the "data" object and falls back to the first element of the "db" array only
        // when "data" is absent. An empty array, or a first element that is not an object, returns
        // false.
        JSONObject db = json.optJSONObject("data");
        if (db == null) {
            JSONArray list = json.optJSONArray("db");
            if (list == null || list.length() == 0) {
                return false;
            }
            db = list.optJSONObject(0);
        }
        if (db == null) {
            return false;
        }

        RegistrationSession session = RegistrationSession.getInstance();
        // A missing "id" is stored as null rather than optLong's default of 0.
        session.setDbId(db.has("id") ? Long.valueOf(db.optLong("id")) : null);
        // optString yields empty text for absent keys, so a response without dbname leads the
        // final isEmpty check to return false.
        session.setDbName(db.optString("dbname"));
        session.setDbHost(db.optString("dbhost"));
        session.setJasperHost(db.optString("jasperhost"));
        session.setSerialNumber(db.optString("serial_number"));
        return !session.getDbName().isEmpty();
    }

    private List<NamedOption> toOptions(JSONObject json, String valueKey, String labelKey) {
        List<NamedOption> options = new ArrayList<NamedOption>();
        // A missing "data" array yields an empty list, and entries that are not objects are
        // skipped, so the view can receive fewer options than rows.
        JSONArray data = json.optJSONArray("data");
        if (data == null) {
            return options;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject row = data.optJSONObject(i);
            if (row != null) {
                options.add(new NamedOption(row.optString(valueKey), row.optString(labelKey)));
            }
        }
        return options;
    }

    private RegistrationService service() {
        return RegistrationApi.provisioning(RegistrationService.class);
    }

    private String bearer() {
        // Read on each call, so every request uses whatever bearer the session holds at that
        // moment.
        return RegistrationSession.getInstance().getBearer();
    }

    /** Menampilkan pesan lalu memfokuskan isian yang bermasalah. */
    private void reject(String key, BusinessInfoView.Field field) {
        // Header and body keys share one suffix: "address.empty" looks up msg.header.address.empty
        // and msg.address.empty.
        view.showMessage(getResourcesUI("msg.header." + key), getResourcesUI("msg." + key));
        view.focusField(field);
    }

    @Override
    public String getResourcesUI(String key) {
        // Messages are looked up keyed to this class, which is the same lookup that reject and the
        // error dialogs above use.
        return l.getMessageUI(BusinessInfoPresenter.class, key);
    }

    @Override
    public String getResourcesBL(String key) {
        return l.getMessageBL(BusinessInfoPresenter.class, key);
    }

    @Override
    public String getResourcesLib(String key) {
        return l.getMessageLib(BusinessInfoPresenter.class, key);
    }
}
