/*
 * Drives the PIN step of registration. The PIN and its confirmation are checked locally, and a
 * failed check is shown through view.showMessage without any network call. A valid PIN is stored
 * in the registration draft and sent through RegistrationCalls.enqueueRefreshing. A status:true
 * reply ends in view.onPinSaved on the UI thread.
 */
package com.galdenix.beepos.presenter.registration;

import com.galdenix.beepos.registration.RegistrationDraft;
import com.galdenix.beepos.registration.RegistrationLog;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.beepos.registration.RegistrationValidator;
import com.galdenix.beepos.view.registration.SetPinView;
import com.galdenix.cloud.syncengine.client.api.iface.SettingPinService;
import com.galdenix.cloud.syncengine.client.model.registration.SetPinPost;
import com.galdenix.lib.i18n.LocaleInstance;
import com.galdenix.lib.i18n.ResourceGetter;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;

/**
 * Presenter layar pengaturan PIN pada alur registrasi.
 */
public class SetPinPresenter implements ResourceGetter {

  private static final Logger LOGGER = LoggerFactory.getLogger(SetPinPresenter.class);

  private final LocaleInstance l = LocaleInstance.getInstance();
  private final SetPinView view;

  public SetPinPresenter(SetPinView view) {
    this.view = view;
  }

  /**
   * Memvalidasi PIN dan konfirmasinya, lalu menyimpannya ke Beecloud;
   * {@code view.onPinSaved()} dipanggil bila berhasil.
   */
  public void savePin(String pin, String confirmation) {
    // The action is logged before validation, so every press is recorded, including rejected ones.
    RegistrationLog.action("Atur PIN: LANJUTKAN");
    if (!RegistrationValidator.isValidPin(pin)) {
      reject("msg.ex.pinformat");
      return;
    }
    if (!RegistrationValidator.isSame(pin, confirmation)) {
      reject("msg.ex.pinnotsame");
      return;
    }

    // The draft holds the PIN before the server call, so it stays set even if the request later
    // fails.
    RegistrationDraft.getInstance().setPin(pin);

    // The same post object is reused by every call the factory builds, including the retry after a
    // 401.
    final SetPinPost post = new SetPinPost();
    post.setPin(pin);
    final SettingPinService service = RegistrationApi.provisioning(SettingPinService.class);
    // enqueueRefreshing: dikirim ulang sekali setelah access_token diperbarui bila ditolak 401
    RegistrationCalls.enqueueRefreshing(new RegistrationCalls.CallFactory() {
      @Override
      public Call<ResponseBody> create() {
        // The bearer is read each time a call is built, so the retry uses whatever the session
        // holds after the token refresh stored a new token.
        return service.setPin(RegistrationSession.getInstance().getBearer(), post);
      }
    }, view, getResourcesUI("msg.header.ex.setpin"), LOGGER, new RegistrationCalls.OnSuccess() {
      @Override
      public void accept(JSONObject body) {
        // This runs only after the reply parsed as JSON with status true; every other outcome is
        // shown as an error by RegistrationCalls.
        RegistrationLog.flow("PIN tersimpan di Beecloud");
        view.onPinSaved();
      }
    });
  }

  /**
   * Local validation errors share the header used for server errors on this screen.
   */
  private void reject(String messageKey) {
    view.showMessage(getResourcesUI("msg.header.ex.setpin"), getResourcesUI(messageKey));
  }

  public String getResourcesUI(String key) {
    return l.getMessageUI(SetPinPresenter.class, key);
  }

  public String getResourcesBL(String key) {
    return l.getMessageBL(SetPinPresenter.class, key);
  }

  public String getResourcesLib(String key) {
    return l.getMessageLib(SetPinPresenter.class, key);
  }
}
