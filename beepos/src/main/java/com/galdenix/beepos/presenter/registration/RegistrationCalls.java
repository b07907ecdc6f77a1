package com.galdenix.beepos.presenter.registration;

import com.galdenix.bee.bl.exception.BeeposExceptionHandler;
import com.galdenix.beepos.exception.converter.ConnectionExceptionMessageConverter;
import com.galdenix.beepos.view.LoadingView;
import com.galdenix.lib.i18n.LocaleInstance;

import java.io.IOException;

import javax.swing.SwingUtilities;

import okhttp3.ResponseBody;

import org.json.JSONObject;
import org.slf4j.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Pengirim panggilan registrasi: menampilkan indikator muat, mengurai balasan
 * JSON dan menampilkan kegagalan pada layar.
 */
public final class RegistrationCalls {

  private static final LocaleInstance L = LocaleInstance.getInstance();

  private RegistrationCalls() {
  }

  /**
   * Seperti {@code enqueue}, tetapi bila server menolak dengan 401,
   * access_token diperbarui sekali lalu panggilan dibangun dan dikirim ulang.
   */
  public static void enqueueRefreshing(CallFactory factory, LoadingView view,
    String errorHeader, Logger logger, OnSuccess onSuccess) {
    view.showLoading();
    factory.create().enqueue(
      callback(factory, false, view, errorHeader, logger, onSuccess, null));
  }

  /**
   * Mengirim panggilan dengan indikator muat; {@code onSuccess} dipanggil pada
   * thread UI dengan body JSON terurai. Setiap kegagalan, termasuk penolakan
   * server (status:false), ditampilkan sebagai pesan error.
   */
  public static void enqueue(Call<ResponseBody> call, LoadingView view,
    String errorHeader, Logger logger, OnSuccess onSuccess) {
    enqueue(call, view, errorHeader, logger, onSuccess, null);
  }

  /**
   * Sama seperti di atas, namun penolakan server (status:false) diteruskan ke
   * {@code onRejected} bila ada, alih-alih ditampilkan sebagai pesan error.
   */
  public static void enqueue(Call<ResponseBody> call, LoadingView view,
    String errorHeader, Logger logger, OnSuccess onSuccess, OnRejected onRejected) {
    view.showLoading();
    // With no factory there is no 401 retry, so the 401 body goes straight to handle.
    call.enqueue(callback(null, false, view, errorHeader, logger, onSuccess, onRejected));
  }

  /** Membangun ulang panggilan untuk setiap percobaan. */
  public interface CallFactory {

    Call<ResponseBody> create();
  }

  public interface OnRejected {

    void accept(String message);
  }

  public interface OnSuccess {

    void accept(JSONObject json);
  }

  private static Callback<ResponseBody> callback(CallFactory factory,
    boolean retried, LoadingView view, String errorHeader, Logger logger,
    OnSuccess onSuccess, OnRejected onRejected) {
    return new Callback<ResponseBody>() {
      @Override
      public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Only calls built through a CallFactory can be retried, and retried caps the refresh at
        // one attempt. A second 401 falls through to handle like any other reply. attempt() runs
        // only when the earlier conditions hold.
        if (factory != null && !retried && response.code() == 401
          && RegistrationTokenRefresh.attempt()) {
          // The loading indicator stays visible; the retry's own callback hides it.
          factory.create().enqueue(callback(factory, true, view,
            errorHeader, logger, onSuccess, onRejected));
          return;
        }
        // The body is read here, before switching to the Swing thread, because it can be read only
        // once. It is null when the reply has no body or reading fails.
        String body = readBody(response, logger);
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            // The indicator is hidden before the result is handled, on every path.
            view.hideLoading();
            handle(view, errorHeader, logger, onSuccess, onRejected, response, body);
          }
        });
      }

      @Override
      public void onFailure(Call<ResponseBody> call, Throwable t) {
        // This covers transport failures only. HTTP error codes arrive in onResponse.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            view.hideLoading();
            view.showAutoErrorMessage(errorHeader,
              BeeposExceptionHandler.getException(t, ConnectionExceptionMessageConverter.class,
                RegistrationCalls.class), logger);
          }
        });
      }
    };
  }

  /**
   * Menerapkan kontrak {@code status}: true ke {@code onSuccess}, selain itu
   * jalur penolakan. Balasan kosong atau salah format ditampilkan sebagai error.
   */
  private static void handle(LoadingView view, String errorHeader, Logger logger,
    OnSuccess onSuccess, OnRejected onRejected, Response<ResponseBody> response, String body) {

    if (body == null || body.isEmpty()) {
      view.showAutoErrorMessage(errorHeader, text("msg.body.ex.noresponse"),
        new Exception(response.toString()), logger);
      return;
    }

    JSONObject json;
    try {
      json = new JSONObject(body);
    } catch (Exception ex) {
      view.showAutoErrorMessage(errorHeader, text("msg.body.ex.errorresponse"), ex, logger);
      return;
    }

    // A missing or non-boolean status counts as a rejection. For example, {"message":"x"} gives
    // "x".
    if (!json.optBoolean("status", false)) {
      if (onRejected != null) {
        onRejected.accept(messageOf(json));
      } else {
        view.showAutoErrorMessage(errorHeader, messageOf(json), logger);
      }
      return;
    }
    // Only the JSON status decides this; the HTTP code is not checked here.
    onSuccess.accept(json);
  }

  /**
   * Mengambil alasan penolakan dari {@code message}, lalu {@code error},
   * atau seluruh JSON bila keduanya tidak ada.
   */
  private static String messageOf(JSONObject json) {
    // isNull is true both for an absent key and for JSON null, so an explicit null message falls
    // through to error.
    if (!json.isNull("message")) {
      return json.optString("message");
    }
    if (!json.isNull("error")) {
      // error may be an object or an array; its toString form is shown as is.
      return json.get("error").toString();
    }
    return json.toString();
  }

  /**
   * Membaca body balasan; untuk respons non-sukses dipakai body error.
   * Mengembalikan null bila tidak ada body atau tidak bisa dibaca.
   */
  private static String readBody(Response<ResponseBody> response, Logger logger) {
    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
    if (body == null) {
      return null;
    }
    try {
      return body.string();
 } catch (IOException ex) {
      logger.warn("Balasan server tidak bisa dibaca", ex);
      return null;
    }
  }

  private static String text(String key) {
    return L.getMessageUI(RegistrationCalls.class, key);
  }
}
