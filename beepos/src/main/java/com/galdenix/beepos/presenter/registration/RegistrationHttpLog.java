/*
 * Intercepts each HTTP exchange on an OkHttp chain and logs the request and its response, with
 * secrets masked first. The request line, headers, content type and body are logged before the
 * call proceeds. The response status, elapsed milliseconds and up to MAX_BODY bytes of body are
 * logged afterwards. Bodies pass through mask, which applies the JSON pattern and then the
 * multipart pattern, while headersOf masks only the Authorization value.
 */
package com.galdenix.beepos.presenter.registration;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mencatat setiap panggilan HTTP (permintaan dan balasan) ke log registrasi.
 *
 * <p>Nilai rahasia (password, pin, otp, captcha, token, access_token,
 * refresh_token) pada JSON dan bagian multipart, serta token Bearer pada
 * header Authorization, disamarkan sebelum dicatat.
 */
public class RegistrationHttpLog implements Interceptor {

  private static final Logger LOGGER = LoggerFactory.getLogger(RegistrationHttpLog.class);
  private static final Charset UTF8 = Charset.forName("UTF-8");
  /**
   * Logged body limit: the number of bytes peeked from a response, and the number of characters
   * kept from a masked request body.
   */
  private static final int MAX_BODY = 4000;

  private static final String SECRET_KEYS = "password|pin|otp|captcha|token|access_token|refresh_token";

  /**
   * Group 1 keeps the key, the colon and any spacing, and only a quoted string value matches. For
   * example, "pin" : "1234" becomes "pin" : "***".
   */
  private static final Pattern JSON_SECRET = Pattern.compile(
    "(\"(?:" + SECRET_KEYS + ")\"\\s*:\\s*)\"[^\"]*\"");

  /**
   * Group 1 runs from the part's name line through any further non-blank header lines to the first
   * blank line. The value line after it, up to its line break, is what gets replaced.
   */
  private static final Pattern PART_SECRET = Pattern.compile(
    "(name=\"(?:" + SECRET_KEYS + ")\"[^\\n]*\\n(?:[^\\n]*\\S[^\\n]*\\n)*?\\r?\\n)[^\\r\\n]*");

  private static final String MASK = "***";

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request request = chain.request();

    LOGGER.info("--> {} {}\nheader : {}\ntype   : {}\nbody   : {}",
      request.method(), request.url(), headersOf(request.headers()),
      contentTypeOf(request), bodyOf(request));

    long start = System.currentTimeMillis();
    Response response;
    try {
      response = chain.proceed(request);
    } catch (IOException ex) {
      // The failure is logged with its elapsed time and then rethrown, so the caller sees the same
      // exception.
      LOGGER.warn("<-- GAGAL {} {} ms {}: {}", request.url(),
        System.currentTimeMillis() - start, ex.getClass().getSimpleName(), ex.getMessage());
      throw ex;
    }

    // peekBody copies at most MAX_BODY bytes without consuming the body, so the returned response
    // can still be read in full.
    String body = mask(response.peekBody(MAX_BODY).string());
    LOGGER.info("<-- {} {} {} ({} ms)\nbody  : {}",
      response.code(), response.message(), request.url(),
      System.currentTimeMillis() - start, body);
    return response;
  }

  /**
   * Menyamarkan nilai rahasia pada JSON dan bagian multipart. Bagian yang
   * ditangkap grup 1 dipertahankan; pengganti dikutip dengan
   * {@code Matcher.quoteReplacement} agar tidak dibaca sebagai backreference.
   */
  static String mask(String text) {
    if (text == null) {
      return null;
    }
    String masked = replaceAll(JSON_SECRET, text);
    return replaceAll(PART_SECRET, masked);
  }

  private static String replaceAll(Pattern pattern, String text) {
    Matcher matcher = pattern.matcher(text);
    StringBuffer out = new StringBuffer();
    while (matcher.find()) {
      // JSON matches keep quotes around the mask so the value stays a string; multipart values get
      // the bare mask.
      String mask = (pattern == JSON_SECRET) ? "\"" + MASK + "\"" : MASK;
      matcher.appendReplacement(out, Matcher.quoteReplacement(matcher.group(1) + mask));
    }
    matcher.appendTail(out);
    return out.toString();
  }

  private String headersOf(Headers headers) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < headers.size(); i++) {
      String name = headers.name(i);
      String value = "Authorization".equalsIgnoreCase(name)
        ? maskBearer(headers.value(i)) : headers.value(i);
      sb.append(name).append(": ").append(value).append('\n');
    }
    return sb.toString();
  }

  /** Menyamarkan token pada header Authorization. */
  private static String maskBearer(String value) {
    // Values of at most 11 characters ("Bearer " plus four) are logged unchanged; any longer value
    // is logged as Bearer *** whatever its scheme.
    if (value == null || value.length() <= "Bearer ".length() + 4) {
      return value;
    }
    return "Bearer ***";
  }

  private String contentTypeOf(Request request) {
    RequestBody body = request.body();
    return body != null && body.contentType() != null
      ? body.contentType().toString() : "(tidak ada)";
  }

  private String bodyOf(Request request) {
    RequestBody body = request.body();
    if (body == null) {
      return "(kosong)";
    }
    try {
      Buffer buffer = new Buffer();
      body.writeTo(buffer);
      MediaType type = body.contentType();
      // The charset comes from the content type and falls back to UTF-8 when the type or its
      // charset is absent. Any exception becomes placeholder text, so an unreadable body does not
      // stop the request.
      Charset charset = type != null ? type.charset(UTF8) : UTF8;
      String text = mask(buffer.readString(charset));
      return text.length() > MAX_BODY ? text.substring(0, MAX_BODY) + "...(dipotong)" : text;
    } catch (Exception ex) {
      return "(tidak bisa dibaca: " + ex + ")";
    }
  }
}
