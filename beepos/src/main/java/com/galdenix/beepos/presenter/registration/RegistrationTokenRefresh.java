package com.galdenix.beepos.presenter.registration;

import com.galdenix.bee.conf.SystemProperties;
import com.galdenix.beepos.registration.RegistrationSession;
import com.galdenix.cloud.syncengine.client.app.TokenUtil;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Memperbarui access_token untuk panggilan BeeCloud registrasi yang
 * ditolak dengan 401.
 */
final class RegistrationTokenRefresh {

  private static final Logger LOGGER = LoggerFactory.getLogger(RegistrationTokenRefresh.class);

  private RegistrationTokenRefresh() {
  }

  /** Mencoba memperbarui; true jika {@code access_token} baru tersedia dan sudah dipasang ke sesi registrasi. */
  static boolean attempt() {
    JSONObject result = TokenUtil.getInstance().ReloadAccessToken();
    if (result == null || !result.optBoolean("status", false)) {
      LOGGER.warn("Refresh access_token gagal: " + result);
      return false;
    }
    // The new token is taken from the access_token system property, not from result. A missing or
    // empty value counts as failure.
    String token = SystemProperties.getDefault().getSystemProperty("access_token");
    if (token == null || token.isEmpty()) {
      return false;
    }
    // The retried call uses this token only because its CallFactory reads the session bearer again
    // when it rebuilds the call.
    RegistrationSession.getInstance().setToken(token);
    LOGGER.info("access_token diperbarui setelah 401");
    return true;
  }
}
